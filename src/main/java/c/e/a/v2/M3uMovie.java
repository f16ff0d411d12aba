package c.e.a.v2;

import java.util.Vector;

public class M3uMovie {
    public static Vector<M3uMovie> all = new Vector<>();
    public String name;
    public String logo;
    public String group;
    public String url;
}
