// Shim: Volley's StringRequest under the name the app code uses.
package c.b.b.x;

import c.b.b.o;
import c.b.b.q;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

public class m extends o {
    public m(int method, String url, q.b listener, q.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        String s;
        try {
            s = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (Exception e) {
            s = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(s, HttpHeaderParser.parseCacheHeaders(response));
    }
}
