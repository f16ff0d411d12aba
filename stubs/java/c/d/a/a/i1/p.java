// Stand-in for ExoPlayer's DefaultBandwidthMeter: plays nothing real.
package c.d.a.a.i1;

public class p {
}
