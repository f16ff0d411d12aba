/*
 * A movie category whose static byId map is separate from CategoryItem.byId.
 */
package c.e.a.v2;

import java.util.LinkedHashMap;

public class VodCategory extends CategoryItem {
    public static LinkedHashMap<String, VodCategory> byId = new LinkedHashMap<>();
}
