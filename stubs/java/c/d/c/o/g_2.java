// Stand-in for Firebase's FirebaseDatabase: reads the node from the local server stand-in.
package c.d.c.o;

public class g_2 {
    public c.d.c.o.s.n c_4;

    public static g_2 a(c.d.c.g_2 app, String url) {
        g_2 database = new g_2();
        database.c_4 = new c.d.c.o.s.n(url);
        return database;
    }

    public void a() {
    }
}
