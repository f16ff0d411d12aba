/*
 * Holds only a static shared vector of favorites; the class has no fields of its own.
 */
package c.e.a.v2;

import java.util.Vector;

public class FavoriteItem {
    public static Vector<FavoriteItem> items = new Vector<>();
}
