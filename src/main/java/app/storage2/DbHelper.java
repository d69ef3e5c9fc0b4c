/*
 * Opens version 1 of alex_events.db. On first creation it makes the event table and its batch
 * table, then the log table and its batch table. onUpgrade is empty, so a version change alters
 * nothing on disk.
 */
package app.storage2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The on-disk database of the analytics store.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "alex_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table that is already there does not make
        // creation fail.
        db.execSQL(EventTableSql.CREATE_TABLE_SQL);
        db.execSQL(EventTableSql.CREATE_BATCH_TABLE_SQL);
        db.execSQL(LogTableSql.CREATE_TABLE_SQL);
        db.execSQL(LogTableSql.CREATE_BATCH_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
