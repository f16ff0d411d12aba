package c.e.a.v2;

import java.util.Vector;

public class M3uChannel {
    public static Vector<M3uChannel> all = new Vector<>();
    public String name;
    public String logo;
    public String group;
    public String url;
}
