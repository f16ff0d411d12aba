/*
 * SQLiteOpenHelper for content.db at version 1. get returns one process-wide instance shared by
 * CategoryStore, TableStore and LiveStream. onCreate builds every table once, when the file is
 * first created.
 */
package c.e.a.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The live categories and channels saved per playlist, and the hidden-category tables.
public class PrimaryDatabase extends SQLiteOpenHelper {
    public static PrimaryDatabase instance;

    public PrimaryDatabase(Context context) {
        // Using the application context keeps the static instance from holding an activity.
        super(context.getApplicationContext(), "content.db", null, 1);
    }

    public static PrimaryDatabase get(Context context) {
        if (instance == null) {
            instance = new PrimaryDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE livecategories (playlist_id TEXT, id TEXT, name TEXT, parent_id TEXT, position INTEGER)");
        // The composite key lets saving a stream again for the same playlist replace its row.
        db.execSQL("CREATE TABLE livestreams (playlist_id TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, category_id TEXT,"
                + " PRIMARY KEY (playlist_id, stream_id))");
        // Creates one single-column table per name in TableStore.TABLES. onUpgrade does nothing
        // and the version stays 1, so changing that array affects only new database files.
        for (String table : TableStore.TABLES) {
            db.execSQL("CREATE TABLE " + table + " (entry TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
