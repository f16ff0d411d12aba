/*
 * fromJson builds a channel from a JSON object, and addFromJson appends it to the static all list.
 * saveFromJson writes it to the livestreams table under AppConfig.playlistId, and getSaved reads
 * one playlist's rows back in rowid order.
 */
package c.e.a.v2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import c.e.a.AppConfig;
import c.e.a.l.PrimaryDatabase;

import java.util.Vector;

import org.json.JSONObject;

// A live channel: the Normal screens keep them in memory, the TV box screen saves them per playlist.
public class LiveStream {
    public static Vector<LiveStream> all = new Vector<>();
    public String streamId;
    public String name;
    public String streamIcon;
    public String categoryId;

    public static LiveStream fromJson(JSONObject json) {
        LiveStream stream = new LiveStream();
        // optString returns "" for a missing key, so absent fields become empty strings.
        stream.streamId = json.optString("stream_id");
        stream.name = json.optString("name");
        stream.streamIcon = json.optString("stream_icon");
        stream.categoryId = json.optString("category_id");
        return stream;
    }

    public static void addFromJson(JSONObject json) {
        all.add(fromJson(json));
    }

    // Saves the stream for the active playlist; saved again, it replaces its row.
    public static void saveFromJson(JSONObject json) {
        LiveStream stream = fromJson(json);
        ContentValues values = new ContentValues();
        // AppConfig.playlistId must be set first; a null id stores NULL, which getSaved never
        // matches.
        values.put("playlist_id", AppConfig.playlistId);
        values.put("stream_id", stream.streamId);
        values.put("name", stream.name);
        values.put("stream_icon", stream.streamIcon);
        values.put("category_id", stream.categoryId);
        // Uses the static instance directly, so PrimaryDatabase.get must already have run or this
        // throws NullPointerException. CONFLICT_REPLACE deletes the old row and inserts a new one.
        PrimaryDatabase.instance.getWritableDatabase().insertWithOnConflict("livestreams", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static Vector<LiveStream> getSaved(Context context, String playlistId) {
        Vector<LiveStream> streams = new Vector<>();
        // rowid follows insertion, so a stream saved again moves to the end of this list.
        Cursor cursor = PrimaryDatabase.get(context).getReadableDatabase().query("livestreams",
                new String[]{"stream_id", "name", "stream_icon", "category_id"}, "playlist_id = ?",
                new String[]{String.valueOf(playlistId)}, null, null, "rowid");
        while (cursor.moveToNext()) {
            LiveStream stream = new LiveStream();
            stream.streamId = cursor.getString(0);
            stream.name = cursor.getString(1);
            stream.streamIcon = cursor.getString(2);
            stream.categoryId = cursor.getString(3);
            streams.add(stream);
        }
        cursor.close();
        return streams;
    }
}
