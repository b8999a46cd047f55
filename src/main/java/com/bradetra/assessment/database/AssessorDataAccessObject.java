/*
 * Keeps one LoginResponse per code in the AssessorData table as Gson JSON, with dates formatted as
 * yyyy-MM-dd. Writing calls SQLite replace with the code as AssessorId. Reading first asks SQLite
 * for the stored text length, then pulls the text back in substr chunks of at most CHUNK_SIZE
 * characters and parses the joined string. Each public data method throws IllegalAccessException
 * unless its gdm argument is a GlobalDataManager. Each opens the database inherited from BaseDB
 * only after its checks and closes it in a finally block.
 */
package com.bradetra.assessment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.service.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AssessorDataAccessObject extends BaseDB {
    private final long CHUNK_SIZE = 100000;
    final static String TABLE_NAME = "AssessorData";
    final static String COLUMN_ASSESSOR_ID = "AssessorId";
    final static String COLUMN_ASSESSOR_DATA = "AssessorDataColumn";
    final static String YYYY_MM_DD = "yyyy-MM-dd";

    private static final String TAG = "AssessorDataAccessObj";

    public AssessorDataAccessObject(Context context) {
        super(context);
    }

    /**
     * creates or replaces assessor's data into local db
     *
     * @param source - the original object
     * @param code   - code of the entity
     * @return - whether successfully created/replaced or not
     * @throws IllegalAccessException - if function is called directly
     */
    public boolean createOrReplaceData(LoginResponse source, String code, Object gdm) throws IllegalAccessException {
        // gdm is used only for this type check, and nothing is written when the check fails.
        if (!(gdm instanceof GlobalDataManager)) {
            throw new IllegalAccessException("You are not supposed to access this directly");
        }
        if (source == null) {
            return false;
        }

        boolean success = false;

        ContentValues values = new ContentValues();
        values.put(COLUMN_ASSESSOR_ID, code);
        values.put(COLUMN_ASSESSOR_DATA, convertToJson(source));

        open();
        try {
            // replace returns -1 on error, which leaves success false; other exceptions are
            // printed and also give false.
            long result = db.replace(TABLE_NAME, null, values);

            if (result == -1) {
                Log.e(TAG, "Failed to save data in DB");
            } else {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return success;
    }

    /**
     * Returns null when no row matches the code or its stored text is empty.
     */
    public LoginResponse getAssessorDetails(String code, Object gdm) throws IllegalAccessException {
        if (!(gdm instanceof GlobalDataManager)) {
            throw new IllegalAccessException("You are not supposed to access this directly");
        }

        StringBuilder subString = new StringBuilder();
        Cursor cursor = null, sizeCursor = null;

        open();

        try {
            // The length is read first so the loop knows how many chunks to fetch.
            sizeCursor = db.rawQuery("select length(" + COLUMN_ASSESSOR_DATA + ") from " + TABLE_NAME + " where " + COLUMN_ASSESSOR_ID + "=?", new String[]{code});

            if (sizeCursor.getCount() > 0) {
                sizeCursor.moveToFirst();
                long length = sizeCursor.getLong(0);
                long length2Read = 0, index = 0, sourcePosition = 0;

                if (length > 0) {
                    // read the stored JSON in pieces of at most CHUNK_SIZE characters
                    while (length > 0) {
                        length2Read = (length > CHUNK_SIZE) ? CHUNK_SIZE : length;
                        // substr is 1-based: for a length of 250000, the chunks start at 1, 100001
                        // and 200001 and read 100000, 100000 and 50000 characters.
                        index = 1 + (sourcePosition++ * CHUNK_SIZE);

                        String query = "select substr(" + COLUMN_ASSESSOR_DATA + ", place_1, place_2) from " + TABLE_NAME + " where " + COLUMN_ASSESSOR_ID
                                + "=?";

                        // The start and count are spliced into the SQL text, while code stays a
                        // bound argument.
                        query = query.replace("place_1", String.valueOf(index)).replace("place_2", String.valueOf(length2Read));

                        // The previous chunk's cursor is closed before a new one is opened; the
                        // last one is closed in finally.
                        if (cursor != null)
                            cursor.close();
                        cursor = db.rawQuery(query, new String[]{code});

                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            subString.append(cursor.getString(0));
                        }

                        length -= length2Read;
                    }

                    if (subString.length() > 0) {
                        return convertToData(subString.toString());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(AssessorDataAccessObject.class.getName(), e.getMessage());
            // Any failure, including a JSON parse error, is rethrown as IllegalAccessException
            // after finally closes both cursors and the database.
            throw new IllegalAccessException(e.toString());
        } finally {
            if (sizeCursor != null)
                sizeCursor.close();
            if (cursor != null)
                cursor.close();

            this.close();
        }

        return null;
    }

    /**
     * Sets the given column to NULL for the row whose AssessorId equals code, and returns true
     * only if some row was updated. A null column name or code returns false without opening the
     * database.
     */
    private boolean removeColumnData(String columnName, String code, String emptyValue) {
        boolean result = false;

        if (columnName == null || code == null) {
            return result;
        }

        ContentValues values = new ContentValues();
        values.putNull(columnName);

        open();

        try {
            long rowsUpdated = db.update(TABLE_NAME, values, COLUMN_ASSESSOR_ID + "=?", new String[]{code});

            if (rowsUpdated == 0) {
                Log.e(TAG, "Failed to update data in DB");
            } else {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return result;
    }

    /**
     * Deletes the whole row for ulbCode rather than a single column; columnName is only checked
     * for null, and true means at least one row was removed.
     */
    public boolean deleteAssessorData(String columnName, String ulbCode, Object gdm) throws IllegalAccessException {
        if (!(gdm instanceof GlobalDataManager)) {
            throw new IllegalAccessException("You are not supposed to access this directly");
        }
        boolean result = false;

        if (columnName == null) {
            return result;
        }

        open();

        try {
            // Rows are matched on AssessorId using the code argument.
            long rowsDeleted = db.delete(TABLE_NAME, COLUMN_ASSESSOR_ID + "=?", new String[] { ulbCode });

            if (rowsDeleted > 0) {
                result = true;
            } else {
                Log.e(TAG, "Failed to delete data in DB");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return result;
    }

    private String convertToJson(Object sourceObject) {
        // The same date pattern is used in convertToData, so dates round-trip but keep only the
        // day, not the time.
        Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
        return gson.toJson(sourceObject);
    }

    private LoginResponse convertToData(String jsonString) {
        Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
        return gson.fromJson(jsonString, LoginResponse.class);
    }
}
