// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy: plays nothing real.
package c.d.a.a.i1;

public class s {
}
