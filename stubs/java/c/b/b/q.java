// Shim: Volley's Response (Listener = b, ErrorListener = a) under the name the app code uses.
package c.b.b;

public class q {
    public interface b {
        void a(Object response);
    }

    public interface a {
        void a(u error);
    }
}
