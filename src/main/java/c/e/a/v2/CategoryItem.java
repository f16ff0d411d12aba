/*
 * Plain record of one category: id, name, parent id and position, plus a static map by id.
 */
package c.e.a.v2;

import java.util.LinkedHashMap;
import java.util.Map;

public class CategoryItem {
    /**
     * A LinkedHashMap iterates in insertion order. The subclasses declare their own byId, which
     * hides this one.
     */
    public static Map<String, CategoryItem> byId = new LinkedHashMap<>();
    public String id;
    public String name;
    public String parentId;
    public int position;

    public CategoryItem() {
    }

    public CategoryItem(String id, String name, String parentId, int position) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.position = position;
    }
}
