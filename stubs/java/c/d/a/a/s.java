// Stand-in for ExoPlayer's DefaultLoadControl: plays nothing real.
package c.d.a.a;

public class s {
}
