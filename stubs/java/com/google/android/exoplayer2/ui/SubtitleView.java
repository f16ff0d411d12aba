// Stand-in for ExoPlayer's SubtitleView: shows nothing real.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SubtitleView extends View {
    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; ExoPlayer's SubtitleView restyles its captions with it.
     */
    public void setStyle(c.d.a.a.f1.a style) {
    }
}
