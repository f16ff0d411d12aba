/*
 * Reads and writes the livecategories table of the shared PrimaryDatabase, keyed by playlist id.
 * getCategories returns one playlist's rows sorted by position, and getCategoryNames maps them to
 * names. clear removes rows for every playlist at once.
 */
package c.e.a.l;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import c.e.a.v2.CategoryItem;

import java.util.Vector;

// A playlist's live categories, kept in their position order.
public class CategoryStore {
    public PrimaryDatabase db;

    public CategoryStore(Context context) {
        db = PrimaryDatabase.get(context);
    }

    public Vector<CategoryItem> getCategories(String playlistId) {
        Vector<CategoryItem> categories = new Vector<>();
        // String.valueOf passes a null id as the text "null", which matches no row saved with a
        // real id.
        Cursor cursor = db.getReadableDatabase().query("livecategories", new String[]{"id", "name", "parent_id", "position"},
                "playlist_id = ?", new String[]{String.valueOf(playlistId)}, null, null, "position");
        while (cursor.moveToNext()) {
            // The column indexes follow the projection: id, name, parent_id, position.
            categories.add(new CategoryItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return categories;
    }

    public Vector<String> getCategoryNames(String playlistId) {
        Vector<String> names = new Vector<>();
        for (CategoryItem item : getCategories(playlistId)) {
            names.add(item.name);
        }
        return names;
    }

    public void insert(CategoryItem item, String playlistId) {
        ContentValues values = new ContentValues();
        values.put("playlist_id", playlistId);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("parent_id", item.parentId);
        values.put("position", item.position);
        // The table has no key, so inserting the same category twice stores two rows. On error
        // insert returns -1 instead of throwing.
        db.getWritableDatabase().insert("livecategories", null, values);
    }

    public void insertAll(Vector<CategoryItem> items, String playlistId) {
        for (CategoryItem item : items) {
            insert(item, playlistId);
        }
    }

    public void clear() {
        // A null where clause deletes every row, whatever the playlist.
        db.getWritableDatabase().delete("livecategories", null, null);
    }
}
