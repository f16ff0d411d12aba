// Stand-in for Firebase's FirebaseApp: serves nothing real; the database address is the app's setting.
package c.d.c;

import c.e.a.AppConfig;

public class g_2 {
    public static class Options {
        public String c_4 = AppConfig.firebaseUrl;

        // no project id: the address comes from AppConfig.
        public String a() {
            return null;
        }
    }

    public static g_2 instance = new g_2();
    public Options c_4 = new Options();

    public static g_2 d() {
        return instance;
    }

    public void a() {
    }
}
