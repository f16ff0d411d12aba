// Shim: Volley's VolleyError under the name the app code uses.
package c.b.b;

import com.android.volley.VolleyError;

public class u extends Exception {
    public u(VolleyError error) {
        super(error);
    }
}
