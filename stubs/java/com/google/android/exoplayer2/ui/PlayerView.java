// Stand-in for ExoPlayer's PlayerView: shows nothing real, keeps the player it was given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    public c.d.a.a.t0 player;
    public SubtitleView subtitleView;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context, null);
        addView(subtitleView);
    }

    public void setPlayer(c.d.a.a.t0 player) {
        this.player = player;
    }

    /**
     * Ignored here; ExoPlayer's PlayerView resizes its video with it.
     */
    public void setResizeMode(int resizeMode) {
    }

    public void setUseController(boolean useController) {
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }
}
