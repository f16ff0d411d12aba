/*
 * Three static group-name lists, one per entry kind; ContentCache refers to these same vectors.
 */
package c.e.a.v2;

import java.util.Vector;

public class M3uGroups {
    public static Vector<String> liveGroups = new Vector<>();
    public static Vector<String> movieGroups = new Vector<>();
    public static Vector<String> seriesGroups = new Vector<>();
}
