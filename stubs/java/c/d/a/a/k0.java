// Stand-in for ExoPlayer's PlaybackParameters: plays nothing real.
package c.d.a.a;

public class k0 {
}
