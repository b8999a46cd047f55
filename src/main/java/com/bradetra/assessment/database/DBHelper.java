/*
 * Defines the single SQLite database at version 1 and creates its three tables on first use:
 * offline_audit_data with an autoincrement _id, EvidenceData keyed by EvidenceId alone, and
 * AssessorData keyed by AssessorId.
 */
package com.bradetra.assessment.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "com_bradetra_gfc_feedback";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table if not exists AssessorData(AssessorId text, AssessorDataColumn text, "+
                " PRIMARY KEY (AssessorId));");
        database.execSQL("create table if not exists offline_audit_data(_id integer primary key autoincrement, username text, " +
                "password text, audit_id text, audit_data text, status integer " + ");");
        database.execSQL("create table if not exists EvidenceData(ULBId text, AssessorId text, EvidenceId text, EvidenceDataColumn text, "+
                " PRIMARY KEY (EvidenceId));");
    }

    /**
     * Re-running onCreate leaves existing tables with their old columns and rows, because every
     * statement uses create if not exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        onCreate(db);
    }
}
