// Stand-in for Firebase's Query: serves nothing real.
package c.d.c.o;

public class l {
    public c.d.c.o.s.n a_4;
    public c.d.c.o.s.j_2 b;
    public Object c_4;
}
