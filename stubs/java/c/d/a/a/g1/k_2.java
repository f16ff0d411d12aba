// Stand-in for ExoPlayer's TrackSelectionArray: plays nothing real.
package c.d.a.a.g1;

public class k_2 {
}
