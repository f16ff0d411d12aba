// Shim: Glide's DiskCacheStrategy constants under the name the app code uses.
package c.c.a.o.m;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class k_2 {
    public static final DiskCacheStrategy a_4 = DiskCacheStrategy.NONE;
}
