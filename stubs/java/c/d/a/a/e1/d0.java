// Stand-in for ExoPlayer's TrackGroupArray: plays nothing real.
package c.d.a.a.e1;

public class d0 {
}
