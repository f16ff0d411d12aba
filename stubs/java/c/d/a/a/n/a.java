// Stand-in for ExoPlayer's listener holder: plays nothing real.
package c.d.a.a.n;

public class a {
    public final c.d.a.a.m0.b a;

    public a(c.d.a.a.m0.b listener) {
        a = listener;
    }
}
