// Shim: Glide's Transition under the name the app code uses.
package c.c.a.s.k;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public class b {
    public final Transition<? super Drawable> transition;

    public b(Transition<? super Drawable> transition) {
        this.transition = transition;
    }
}
