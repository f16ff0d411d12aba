// Stand-in for Firebase's DatabaseReference: serves nothing real.
package c.d.c.o;

public class e_2 extends l {
    public e_2(c.d.c.o.s.n repo, c.d.c.o.s.j_2 path) {
        a_4 = repo;
        b = path;
    }

    public e_2 a(String child) {
        return new e_2(a_4, b.a(child));
    }
}
