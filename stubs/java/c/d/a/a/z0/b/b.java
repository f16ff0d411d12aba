// Stand-in for ExoPlayer's OkHttpDataSourceFactory: plays nothing real.
package c.d.a.a.z0.b;

public class b {
    public b(i.v client, String userAgent) {
    }
}
