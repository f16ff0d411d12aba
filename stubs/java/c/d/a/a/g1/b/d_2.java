// Stand-in for ExoPlayer's AdaptiveTrackSelection.Factory: plays nothing real.
package c.d.a.a.g1.b;

public class d_2 {
}
