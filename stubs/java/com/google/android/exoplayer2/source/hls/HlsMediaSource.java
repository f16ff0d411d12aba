// Stand-in for ExoPlayer's HlsMediaSource: plays nothing real, keeps the Uri it was made for.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

public class HlsMediaSource extends c.d.a.a.e1.l {
    public static class Factory {
        public Factory(c.d.a.a.i1.r dataSourceFactory) {
        }

        public Factory a(c.d.a.a.e1.i0.f_2 extractorFactory) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            HlsMediaSource source = new HlsMediaSource();
            source.uri = uri;
            return source;
        }
    }
}
