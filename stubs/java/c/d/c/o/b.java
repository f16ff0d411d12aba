// Stand-in for Firebase's DataSnapshot: holds a value read from the local server stand-in.
package c.d.c.o;

import org.json.JSONObject;

public class b {
    public static class Node {
        public Object value;

        public Object getValue() {
            return value;
        }
    }

    public static class Holder {
        public Node f = new Node();
    }

    public Holder a_4 = new Holder();

    public b(Object value) {
        a_4.f.value = value;
    }

    public boolean b(String key) {
        return a_4.f.value instanceof JSONObject && ((JSONObject) a_4.f.value).has(key);
    }

    public b a(String key) {
        return new b(b(key) ? ((JSONObject) a_4.f.value).opt(key) : null);
    }
}
