// Shim: Volley's Volley.newRequestQueue under the name the app code uses (the shared queue of d.a.a.a.a.d).
package d.a.a.a;

import android.content.Context;

import c.b.b.p;

public class RequestQueueProvider {
    public static p newRequestQueue(Context context) {
        return a.d(context);
    }
}
