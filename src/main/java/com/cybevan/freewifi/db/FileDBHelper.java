/*
 * Opens an SQLite database with one table of file rows. insertData writes one entity per call, and
 * a row with a path already in the table replaces the old one. Each insert opens its own helper
 * and closes it when done.
 */
package com.cybevan.freewifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cybevan.freewifi.bean.FileItemEntity;

/**
 * The file index: one row per typed file DataScanUtils finds, keyed by its path.
 */
public class FileDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "file_index.db";
    public static final String TABLE_NAME = "file_item";

    public FileDBHelper(Context context) {
        // Version 1 with no cursor factory.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on path is what lets insertData replace an existing row instead of
        // adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "path TEXT UNIQUE, length TEXT, file_size TEXT, create_time TEXT, type TEXT)");
    }

    /**
     * Nothing runs on upgrade, so the schema stays as onCreate made it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A file already indexed under the same path is replaced by the new row.
     */
    public static void insertData(Context context, FileItemEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("path", entity.getPath());
        values.put("length", entity.getLength());
        values.put("file_size", entity.getFileSize());
        values.put("create_time", entity.getCreateTime());
        values.put("type", entity.getType());
        // The application context is used, so no activity is held, and a new helper is opened on
        // every insert.
        FileDBHelper helper = new FileDBHelper(context.getApplicationContext());
        try {
            // With CONFLICT_REPLACE, SQLite deletes the clashing row and inserts a new one, so the
            // replaced file gets a new _id.
            helper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            // The helper is closed even if the insert throws.
            helper.close();
        }
    }
}
