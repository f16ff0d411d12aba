// Shim: Glide's RequestBuilder<Drawable> under the name the app code uses.
package c.c.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.c.a.s.j.c_2;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class j_2 {
    private RequestBuilder<Drawable> builder;

    public j_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public j_2 a(boolean skipMemoryCache) {
        builder = builder.skipMemoryCache(skipMemoryCache);
        return this;
    }

    public j_2 a(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    public void a(c_2 target) {
        builder.into(target);
    }

    public void a(ImageView view) {
        builder.into(view);
    }
}
