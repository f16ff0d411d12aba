/*
 * Record of one series. addFromJson reads it from a JSON object and appends it to the static all
 * list.
 */
package c.e.a.v2;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONObject;

public class SeriesItem {
    public static Vector<SeriesItem> all = new Vector<>();
    public String seriesId;
    public String name;
    public String cover;
    public String categoryId;
    public String plot;
    public String rating;

    /**
     * The calendar argument is not read. Missing keys become empty strings through optString.
     */
    public static void addFromJson(JSONObject json, Calendar calendar) {
        SeriesItem item = new SeriesItem();
        item.seriesId = json.optString("series_id");
        item.name = json.optString("name");
        item.cover = json.optString("cover");
        item.categoryId = json.optString("category_id");
        item.plot = json.optString("plot");
        item.rating = json.optString("rating");
        all.add(item);
    }
}
