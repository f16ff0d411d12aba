/*
 * A series category with its own static byId map; getName returns the inherited name.
 */
package c.e.a.v2;

import java.util.LinkedHashMap;

public class SeriesCategory extends CategoryItem {
    public static LinkedHashMap<String, SeriesCategory> byId = new LinkedHashMap<>();

    public String getName() {
        return name;
    }
}
