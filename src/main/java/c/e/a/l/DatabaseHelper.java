/*
 * Opens the recent-channels database through the static SecondaryDatabase instance, creating that
 * instance on first use.
 */
package c.e.a.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper {
    public Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    public boolean isDatabaseReady() {
        // Reports ready if the helper exists in this process or the file is already on disk; it
        // creates nothing.
        return SecondaryDatabase.instance != null || context.getDatabasePath("recent.db").exists();
    }

    public SQLiteDatabase openDatabase() {
        if (SecondaryDatabase.instance == null) {
            // All callers then share one helper and one writable connection.
            SecondaryDatabase.instance = new SecondaryDatabase(context);
        }
        database = SecondaryDatabase.instance.getWritableDatabase();
        return database;
    }
}
