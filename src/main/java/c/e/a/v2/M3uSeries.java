package c.e.a.v2;

import java.util.Vector;

public class M3uSeries {
    public static Vector<M3uSeries> all = new Vector<>();
    public String name;
    public String logo;
    public String group;
    public String url;
}
