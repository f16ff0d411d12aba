/*
 * SQLiteOpenHelper for recent.db with one recentChannel table; DatabaseHelper creates the instance
 * and keeps it in the static field.
 */
package c.e.a.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The recently watched channels.
public class SecondaryDatabase extends SQLiteOpenHelper {
    public static SecondaryDatabase instance;

    public SecondaryDatabase(Context context) {
        super(context.getApplicationContext(), "recent.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pk_id INTEGER PRIMARY KEY aliases rowid, so an insert without pk_id gets the next id
        // automatically.
        db.execSQL("CREATE TABLE recentChannel (pk_id INTEGER PRIMARY KEY, stream_id TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
