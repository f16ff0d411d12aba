// Shim: OkHttp's OkHttpClient (and its Builder b) under the name the app code uses.
package i;

import okhttp3.OkHttpClient;

public class v {
    public final OkHttpClient client;

    public v(b builder) {
        client = builder.builder.build();
    }

    public static class b {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    }
}
