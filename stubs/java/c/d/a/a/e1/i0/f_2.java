// Stand-in for ExoPlayer's DefaultHlsExtractorFactory: plays nothing real.
package c.d.a.a.e1.i0;

public class f_2 {
}
