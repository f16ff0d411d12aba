// Stand-in for Firebase's add-listener task: serves nothing real.
package c.d.c.o;

public class k_2 {
    public l query;
    public c.d.c.o.s.p0 registration;

    public k_2(l query, c.d.c.o.s.p0 registration) {
        this.query = query;
        this.registration = registration;
    }
}
