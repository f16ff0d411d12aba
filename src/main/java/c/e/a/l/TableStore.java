/*
 * Reads the text entries of one hidden-category table from the shared PrimaryDatabase.
 */
package c.e.a.l;

import android.content.Context;
import android.database.Cursor;

import java.util.Vector;

// The hidden-category tables: each entry is a playlist id followed by a category name.
public class TableStore {
    /**
     * The same names PrimaryDatabase.onCreate uses to create the tables; getEntries expects one of
     * them.
     */
    public static final String[] TABLES = {"catptable", "movieptable", "seriesptable"};
    public PrimaryDatabase db;

    public TableStore(Context context) {
        db = PrimaryDatabase.get(context);
    }

    public Vector<String> getEntries(String table) {
        Vector<String> entries = new Vector<>();
        // The table name is used as given, and with no ordering the rows come back in no
        // guaranteed order.
        Cursor cursor = db.getReadableDatabase().query(table, new String[]{"entry"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            entries.add(cursor.getString(0));
        }
        cursor.close();
        return entries;
    }
}
