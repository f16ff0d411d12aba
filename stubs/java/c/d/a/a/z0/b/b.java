// Stand-in for ExoPlayer's OkHttpDataSourceFactory: plays nothing real.
package c.d.a.a.z0.b;

import okhttp3.Call;

public class b {
    public b(Call.Factory callFactory, String userAgent) {
    }
}
