// Stand-in for Firebase's zombie-event manager: serves nothing real.
package c.d.c.o.s.t0;

public class b {
    public static void a(c.d.c.o.s.p0 registration) {
    }
}
