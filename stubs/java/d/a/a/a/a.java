// Stand-in for ExoPlayer's ExoPlayerFactory (plays nothing real).
package d.a.a.a;

public class a {
    // Makes a player that plays nothing.
    public static c.d.a.a.t0 a(android.content.Context context, c.d.a.a.u renderersFactory,
                               c.d.a.a.g1.d_2 trackSelector, c.d.a.a.s loadControl) {
        return new c.d.a.a.t0();
    }
}
