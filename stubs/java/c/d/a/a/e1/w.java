// Stand-in for ExoPlayer's ExtractorMediaSource (progressive): plays nothing real.
package c.d.a.a.e1;

import android.net.Uri;

public class w extends l {
    public w(Uri uri, c.d.a.a.i1.r dataSourceFactory, c.d.a.a.a1.e_2 extractorsFactory,
             c.d.a.a.i1.s loadErrorHandlingPolicy, String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
    }
}
