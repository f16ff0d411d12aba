/*
 * Holds only a static shared vector of seasons; the class has no fields of its own.
 */
package c.e.a.v2;

import java.util.Vector;

public class SeasonItem {
    public static Vector<SeasonItem> items = new Vector<>();
}
