// Stand-in for ExoPlayer's DefaultTrackSelector: plays nothing real.
package c.d.a.a.g1;

public class d_2 {
    public d_2(c.d.a.a.g1.b.d_2 trackSelectionFactory) {
    }
}
