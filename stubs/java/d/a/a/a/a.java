// Shims: a(...) stands in for ExoPlayer's ExoPlayerFactory (plays nothing real); d(...) is the Volley shim (LIBS helper).
package d.a.a.a;

import android.content.Context;

import c.b.b.p;
import com.android.volley.toolbox.Volley;

public class a {
    private static p queue;
    private static Context queueContext;

    // Volley: one request queue per application (a new one only when the application changes).
    public static p d(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || app != queueContext) {
            if (queue != null) {
                queue.queue.stop();
            }
            queue = new p(Volley.newRequestQueue(app));
            queueContext = app;
        }
        return queue;
    }

    // ExoPlayer stand-in (EXO helper):
    public static c.d.a.a.t0 a(android.content.Context context, c.d.a.a.u renderersFactory,
                               c.d.a.a.g1.d_2 trackSelector, c.d.a.a.s loadControl) {
        return new c.d.a.a.t0();
    }
}
