/*
 * Parses one JSON movie listing into a VodItem whose fields are the listing's strings. addFromJson
 * appends every parsed item to the shared static vector all, which the movie list screens read.
 * The sort key is built once, at parse time, from the numeric form of added.
 */
package c.e.a.v2;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONObject;

public class VodItem {
    public static Vector<VodItem> all = new Vector<>();
    public String streamId;
    public String name;
    public String streamIcon;
    public String categoryId;
    public String containerExtension;
    public String rating;
    public String added;
    // The time added, zero-padded so that keys order as numbers, then the stream id.
    public String sortKey;

    public static VodItem parse(JSONObject json) {
        VodItem item = new VodItem();
        item.streamId = json.optString("stream_id");
        item.name = json.optString("name");
        item.streamIcon = json.optString("stream_icon");
        item.categoryId = json.optString("category_id");
        item.containerExtension = json.optString("container_extension");
        item.rating = json.optString("rating");
        item.added = json.optString("added");
        // optLong gives 0 when added is missing or not numeric, so such items get twenty zeros
        // before the underscore. For added 1700000101 and stream 101 the key is
        // 00000000001700000101_101.
        item.sortKey = String.format("%020d_%s", json.optLong("added"), item.streamId);
        return item;
    }

    public static void addFromJson(JSONObject json, Calendar calendar) {
        // Nothing checks for an existing stream id, so loading the same listing twice leaves each
        // item in all twice.
        all.add(parse(json));
    }
}
