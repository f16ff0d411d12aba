// Shim: Volley's Request under the name the app code uses.
package c.b.b;

import com.android.volley.Request;

import java.util.Collections;
import java.util.Map;

public abstract class o extends Request<Object> {
    public boolean n = true;
    public f_2 s;
    private final q.b listener;

    public o(int method, String url, q.b listener, final q.a errorListener) {
        super(method, url, error -> errorListener.a(new u(error)));
        this.listener = listener;
    }

    public Map<String, String> d() {
        return Collections.emptyMap();
    }

    public Map<String, String> j() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return d();
    }

    @Override
    protected Map<String, String> getParams() {
        return j();
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.a(response);
    }
}
