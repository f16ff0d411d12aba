// Stand-in for ExoPlayer's Timeline: plays nothing real.
package c.d.a.a;

public class u0 {
}
