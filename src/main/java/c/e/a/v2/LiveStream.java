package c.e.a.v2;

import java.util.Vector;

import org.json.JSONObject;

public class LiveStream {
    public static Vector<LiveStream> all = new Vector<>();
    public String streamId;
    public String name;
    public String streamIcon;
    public String categoryId;

    public static void addFromJson(JSONObject json) {
        saveFromJson(json);
    }

    public static void saveFromJson(JSONObject json) {
        LiveStream stream = new LiveStream();
        stream.streamId = json.optString("stream_id");
        stream.name = json.optString("name");
        stream.streamIcon = json.optString("stream_icon");
        stream.categoryId = json.optString("category_id");
        all.add(stream);
    }
}
