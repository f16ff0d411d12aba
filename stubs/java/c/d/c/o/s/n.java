// Stand-in for Firebase's Repo: reads the node from the local server stand-in (<url><path>.json).
package c.d.c.o.s;

import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONTokener;

public class n {
    public String url;

    public n(String url) {
        this.url = url;
    }

    public void b(final c.d.c.o.k_2 task) {
        final c.d.c.o.o listener = task.registration.listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url + task.query.b.path + ".json").openStream()) {
                    final Object value = new JSONTokener(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).nextValue();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new c.d.c.o.b(value));
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new c.d.c.o.c_2(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }
}
