// d(...): Volley shim, the app's request queue. a(...): stand-in for ExoPlayer's ExoPlayerFactory (plays nothing real).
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

    // ExoPlayer stand-in: makes a player that plays nothing.
    public static c.d.a.a.t0 a(android.content.Context context, c.d.a.a.u renderersFactory,
                               c.d.a.a.g1.d_2 trackSelector, c.d.a.a.s loadControl) {
        return new c.d.a.a.t0();
    }
}
