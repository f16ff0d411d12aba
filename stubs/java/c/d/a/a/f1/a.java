// Stand-in for ExoPlayer's CaptionStyleCompat: plays nothing real.
package c.d.a.a.f1;

import android.graphics.Typeface;

public class a {
    public a(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
    }
}
