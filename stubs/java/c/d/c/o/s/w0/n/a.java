// Stand-in for Firebase's CustomClassMapper: serves nothing real.
package c.d.c.o.s.w0.n;

import org.json.JSONObject;

public class a {
    public static <T> T a(Object value, Class<T> type) {
        if (value == null || value == JSONObject.NULL) return null;
        return type.cast(type == String.class ? String.valueOf(value) : value);
    }
}
