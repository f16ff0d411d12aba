// Shim: Glide's RequestManager under the name the app code uses.
package c.c.a;

import com.bumptech.glide.RequestManager;

public class k {
    private final RequestManager manager;

    public k(RequestManager manager) {
        this.manager = manager;
    }

    public j_2 a(Object model) {
        return new j_2(manager.load(model));
    }
}
