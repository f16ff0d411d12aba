/*
 * A live-channel category whose static byId map is separate from CategoryItem.byId.
 */
package c.e.a.v2;

import java.util.LinkedHashMap;

public class LiveCategory extends CategoryItem {
    public static LinkedHashMap<String, LiveCategory> byId = new LinkedHashMap<>();
}
