// Stand-in for ExoPlayer's DefaultDataSourceFactory: plays nothing real.
package c.d.a.a.i1;

import android.content.Context;

public class r {
    public r(Context context, p bandwidthMeter, c.d.a.a.z0.b.b baseFactory) {
    }
}
