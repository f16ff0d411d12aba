// Stand-in for ExoPlayer's SimpleExoPlayer: plays nothing real, keeps what it is given.
package c.d.a.a;

import c.d.a.a.e1.l;
import com.google.android.exoplayer2.ui.SubtitleView;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class t0 {
    public static class b {
        public CopyOnWriteArrayList<c.d.a.a.n.a> h = new CopyOnWriteArrayList<>();
    }

    public interface c_2 {
        void a(int width, int height);
        void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
        void b();
    }

    public b c_4 = new b();
    public CopyOnWriteArraySet<c_2> f = new CopyOnWriteArraySet<>();
    public l source;
    public boolean playWhenReady, released;
    public int repeatMode;
    public SubtitleView textOutput;

    public void x() {
    }

    /**
     * Only keeps the source, which nothing here ever loads or plays, unlike a real ExoPlayer
     * player given a source.
     */
    public void a(l mediaSource) {
        source = mediaSource;
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void a(SubtitleView output) {
        textOutput = output;
    }

    public void c(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void c(boolean reset) {
        if (reset) source = null;
    }

    public void v() {
        released = true;
    }

    public boolean h() {
        return playWhenReady && source != null && !released;
    }

    // Test hook: report a player error to the event listeners.
    public void reportError(v error) {
        for (c.d.a.a.n.a holder : c_4.h) holder.a.a(error);
    }
}
