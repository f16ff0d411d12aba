// Stand-in for ExoPlayer's VideoListener default-method bridge: plays nothing real.
package c.d.a.a.k1;

public class p {
    public static void a(c.d.a.a.t0.c_2 listener, int width, int height) {
    }
}
