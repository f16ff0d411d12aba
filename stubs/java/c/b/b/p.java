// Shim: Volley's RequestQueue under the name the app code uses.
package c.b.b;

import com.android.volley.RequestQueue;

public class p {
    public final RequestQueue queue;

    public p(RequestQueue queue) {
        this.queue = queue;
    }

    public void a(o request) {
        request.setShouldCache(request.n);
        if (request.s != null) {
            request.setRetryPolicy(request.s);
        }
        queue.add(request);
    }
}
