// Stand-in for ExoPlayer's DefaultExtractorsFactory: plays nothing real.
package c.d.a.a.a1;

public class e_2 {
    public e_2 a(int flags) {
        return this;
    }
}
