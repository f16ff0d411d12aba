// Shim: Volley's JsonObjectRequest under the name the app code uses.
package c.b.b.x;

import c.b.b.o;
import c.b.b.q;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class h_2 extends o {
    private final String body;

    public h_2(int method, String url, JSONObject jsonBody, q.b listener, q.a errorListener) {
        super(method, url, listener, errorListener);
        body = jsonBody == null ? null : jsonBody.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(s), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
