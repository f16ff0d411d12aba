// Stand-in for Firebase's Path: serves nothing real.
package c.d.c.o.s;

public class j_2 {
    public static final j_2 i = new j_2("");
    public String path;

    public j_2(String path) {
        this.path = path;
    }

    public j_2 a(String child) {
        return new j_2(path + "/" + child);
    }
}
