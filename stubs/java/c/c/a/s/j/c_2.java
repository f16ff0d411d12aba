// Shim: Glide's CustomTarget<Drawable> under the name the app code uses.
package c.c.a.s.j;

import android.graphics.drawable.Drawable;

import c.c.a.s.k.b;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class c_2 extends CustomTarget<Drawable> {
    public abstract void a(Object resource, b transition);

    public abstract void a(Drawable placeholder);

    public abstract void b(Drawable errorDrawable);

    public abstract void c(Drawable placeholder);

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        a(resource, new b(transition));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        a(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        b(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        c(placeholder);
    }
}
