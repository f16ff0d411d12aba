// Stand-in for Firebase's ValueEventRegistration: serves nothing real.
package c.d.c.o.s;

public class p0 {
    public n repo;
    public c.d.c.o.o listener;
    public c.d.c.o.s.x0.k_2 spec;

    public p0(n repo, c.d.c.o.o listener, c.d.c.o.s.x0.k_2 spec) {
        this.repo = repo;
        this.listener = listener;
        this.spec = spec;
    }
}
