// Stand-in for ExoPlayer's ExoPlaybackException: plays nothing real.
package c.d.a.a;

public class v extends Exception {
    public v(String message) {
        super(message);
    }
}
