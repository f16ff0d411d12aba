// Stand-in for ExoPlayer's DefaultRenderersFactory: plays nothing real.
package c.d.a.a;

import android.content.Context;

public class u {
    public u(Context context, int extensionRendererMode) {
    }
}
