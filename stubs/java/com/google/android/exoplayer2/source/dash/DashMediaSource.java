// Stand-in for ExoPlayer's DashMediaSource: plays nothing real, keeps the Uri it was made for.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

public class DashMediaSource extends c.d.a.a.e1.l {
    public static class Factory {
        public Factory(c.d.a.a.i1.r dataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            DashMediaSource source = new DashMediaSource();
            source.uri = uri;
            return source;
        }
    }
}
