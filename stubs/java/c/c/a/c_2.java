// Shim: Glide's Glide (with) under the name the app code uses.
package c.c.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public class c_2 {
    public static k a(Context context) {
        return new k(Glide.with(context));
    }
}
