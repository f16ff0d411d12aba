// Stand-in for Firebase's QuerySpec: serves nothing real.
package c.d.c.o.s.x0;

public class k_2 {
    public c.d.c.o.s.j_2 path;
    public Object params;

    public k_2(c.d.c.o.s.j_2 path, Object params) {
        this.path = path;
        this.params = params;
    }
}
