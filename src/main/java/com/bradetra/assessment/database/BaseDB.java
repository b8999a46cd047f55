/*
 * Gives each data access object its own DBHelper and a db field that open() fills and close()
 * releases, so subclasses call open() before touching db. open() falls back to a readable database
 * when a writable one cannot be obtained.
 */
package com.bradetra.assessment.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

abstract class BaseDB{

    final Context context;
    final DBHelper dbHelper;
    SQLiteDatabase db;

    public BaseDB(Context context) {
        this.context = context;
        dbHelper = new DBHelper(this.context);
    }

    public void close() {
        if (db != null)
            db.close();
    }

    public void open(){
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Log.v("Open database exception", ex.getMessage());
            db = dbHelper.getReadableDatabase();
        }
    }
}
