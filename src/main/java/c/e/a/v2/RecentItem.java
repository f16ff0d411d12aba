/*
 * Holds only a static shared vector of recent items; the class has no fields of its own.
 */
package c.e.a.v2;

import java.util.Vector;

public class RecentItem {
    public static Vector<RecentItem> items = new Vector<>();
}
