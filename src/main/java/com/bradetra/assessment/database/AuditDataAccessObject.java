/*
 * Stores each audit as one row in offline_audit_data. The whole CitizenFeedback is serialized to
 * JSON in audit_data, and its username, password and status are copied into their own columns so
 * queries can filter without parsing JSON. Each database method wraps its work in open() and
 * close() from BaseDB, so the shared db field is only used inside a single call and no cursor
 * outlives it. Status codes drive what each query returns. writeToFile is separate and dumps text
 * to external storage.
 */
package com.bradetra.assessment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.bradetra.assessment.activities.BaseActivity;
import com.bradetra.assessment.models.CitizenFeedback;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuditDataAccessObject extends BaseDB {
    private static final String TAG = "AuditDataAccessObject";
    /**
     * Status codes are kept in the status column and in the serialized object. getSavedAudits
     * treats 1 and 2 as saved work, both submission queries take only 2, and deleteEmptyRecords
     * removes rows with 3.
     */
    public static final int IN_PROGRESS = 1;
    public static final int READY_TO_SUBMIT = 2;
    public static final int NEW = 3;
    static final String TABLE_NAME = "offline_audit_data";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_USERNAME = "username";
    static final String COLUMN_PASSWORD = "password";
    static final String COLUMN_AUDIT_ID = "audit_id";
    static final String COLUMN_AUDIT_DATA = "audit_data";
    static final String COLUMN_STATUS = "status";
    /**
     * Gson date pattern shared with EvidenceDataAccessObject. Date fields are written as day only,
     * so the time of day is lost through a save and reload.
     */
    static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * Cached handle to the dump file. It is set on the first writeToFile call and created again if
     * the file has since been removed.
     */
    File requestData;

    public AuditDataAccessObject(Context context) {
        super(context);
    }


    /**
     * Saves the audit as an upsert: an UPDATE on audit_id runs first, and a new row is inserted
     * only when that changes zero rows. For example, the first save of audit A1 inserts and later
     * saves overwrite that row. Returns true when either step wrote a row, and false for null
     * input, a failed insert or any thrown error.
     */
    public boolean createOrUpdateRecord(CitizenFeedback citizenFeedback) {
        if (citizenFeedback == null) {
            return false;
        }

        boolean flag = false;
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, citizenFeedback.getUserId());
        values.put(COLUMN_PASSWORD, citizenFeedback.getPassword());
        values.put(COLUMN_AUDIT_ID, citizenFeedback.getAuditId());
        // Stamps the caller's own object with the current time before serializing, so both the
        // stored JSON and the passed-in object carry the new end time.
        citizenFeedback.setEndTime(getCurrentTime());
        values.put(COLUMN_AUDIT_DATA, this.convertToJson(citizenFeedback));
        values.put(COLUMN_STATUS, citizenFeedback.getStatus());
        this.open();
        try {
            // Matches every row with this audit_id, so if several rows share it they are all
            // overwritten with the same values.
            if (db.update(TABLE_NAME, values, COLUMN_AUDIT_ID + "=?", new String[]{String.valueOf(citizenFeedback.getAuditId())}) == 0) {
                if (db.insert(TABLE_NAME, null, values) == -1) {
                    Log.e(TAG, "Failed to save audit data in DB");
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return flag;
    }

    /**
     * Returns the audit parsed from the first row with this audit_id, or null when none matches.
     * If the query throws, the empty CitizenFeedback built below is returned instead of null.
     */
    public CitizenFeedback getAuditData(String auditId) {
        CitizenFeedback recordsData = new CitizenFeedback();
        this.open();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_AUDIT_ID + "=?", new String[]{String.valueOf(auditId)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                recordsData = convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA)));
            }
            else {
                recordsData = null;
                Log.d(AuditDataAccessObject.class.getName(), "Failed to get audit");
            }

        }catch (Exception e){
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }

        return recordsData;
    }

    /**
     * Lists the given user's audits in READY_TO_SUBMIT by parsing each row's audit_data. Returns
     * null rather than an empty list when no row matches, so callers must check for null. On an
     * error mid-loop, the rows read so far are returned.
     */
    public List<CitizenFeedback> getSubmissionReadyData(String userId) {
        List<CitizenFeedback> recordsDataList = new ArrayList<>();
        this.open();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_USERNAME,
                            COLUMN_PASSWORD, COLUMN_AUDIT_ID, COLUMN_AUDIT_DATA, COLUMN_STATUS}, COLUMN_STATUS + "=? AND " + COLUMN_USERNAME + "=?",
                    new String[]{String.valueOf(READY_TO_SUBMIT), userId}, null, null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    recordsDataList.add(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    cursor.moveToNext();
                }
            } else {
                recordsDataList = null;
                Log.d(AuditDataAccessObject.class.getName(), "No Pending audits");
            }
        } catch (Exception e) {
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }
        return recordsDataList;
    }

    /**
     * Same as the per-user query but across all users, with the same null-when-no-rows rule.
     */
    public List<CitizenFeedback> getSubmissionReadyData() {
        List<CitizenFeedback> recordsDataList = new ArrayList<>();
        this.open();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_USERNAME,
                            COLUMN_PASSWORD, COLUMN_AUDIT_ID, COLUMN_AUDIT_DATA, COLUMN_STATUS}, COLUMN_STATUS + "=?",
                    new String[]{String.valueOf(READY_TO_SUBMIT)}, null, null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    recordsDataList.add(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    cursor.moveToNext();
                }
            } else {
                recordsDataList = null;
                Log.d(AuditDataAccessObject.class.getName(), "No Pending audits");
            }
        } catch (Exception e) {
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }
        return recordsDataList;
    }

    /**
     * Lists the user's audits in IN_PROGRESS or READY_TO_SUBMIT, leaving out NEW rows, and returns
     * null when there are none.
     */
    public List<CitizenFeedback> getSavedAudits(String userId) {
        this.open();
        List<CitizenFeedback> recordsDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_USERNAME,
                            COLUMN_PASSWORD, COLUMN_AUDIT_ID, COLUMN_AUDIT_DATA, COLUMN_STATUS}, COLUMN_STATUS + " IN(?,?) AND " + COLUMN_USERNAME + "=?",
                    new String[]{String.valueOf(IN_PROGRESS), String.valueOf(READY_TO_SUBMIT), userId}, null, null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    recordsDataList.add(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    cursor.moveToNext();
                }
            } else {
                recordsDataList = null;
                Log.d(AuditDataAccessObject.class.getName(), "No Pending audits");
            }
        } catch (Exception e) {
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }

        return recordsDataList;
    }

    /**
     * Deletes every row with this audit_id and returns the count removed, or 0 if the delete
     * throws.
     */
    public int deleteRecord(String auditId) {

        int rowsEffected = 0;
        this.open();
        try {
            rowsEffected = db.delete(TABLE_NAME, COLUMN_AUDIT_ID + "=?", new String[]{String.valueOf(auditId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        this.close();
        return rowsEffected;
    }

    /**
     * A new Gson is built per call with the shared date pattern, so JSON written here reads back
     * through convertToData with the same date handling.
     */
    private String convertToJson(CitizenFeedback recordsData) {
        return new GsonBuilder().setDateFormat(YYYY_MM_DD).create().toJson(recordsData);
    }

    private CitizenFeedback convertToData(String jsonData) {
        return new GsonBuilder().setDateFormat(YYYY_MM_DD).create().fromJson(jsonData, CitizenFeedback.class);
    }

    /**
     * Formats the current time with the formatter held by BaseActivity. If formatting throws, it
     * returns an empty string, which then becomes the stored end time.
     */
    private String getCurrentTime() {
        String currentTime = "";

        try {
            Date date = new Date(System.currentTimeMillis());
            currentTime = BaseActivity.fmtDateandtime.format(date);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return currentTime;
    }

    /**
     * Writes the text to PowerloomAudit.txt at the root of external storage. Whatever the file
     * held before is replaced, because the writer is opened without append. Null input is ignored,
     * and nothing is written unless storage is mounted and the file exists and is writable.
     */
    public void writeToFile(String data) {
        if (data == null) return;

        boolean isFileCreated = false;
        if (requestData == null || !requestData.exists()) {
            requestData = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PowerloomAudit.txt");
            try {
                // Counts an already existing file as success, since createNewFile returns false
                // when the file is already there.
                isFileCreated = requestData.createNewFile() || requestData.exists();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            isFileCreated = true;

        if (isExternalStorageWritable() && isFileCreated && requestData.exists() && requestData.canWrite()) {
            FileWriter fwOb = null;
            try {
                fwOb = new FileWriter(requestData, false);
                fwOb.write(data + " \n ");
            } catch (IOException e) {
                Log.d("File Writing", e.getMessage());
            } finally {
                try {
                    if (fwOb != null)
                        fwOb.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount or missing media gives false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Removes every row still in status NEW, across all users, and returns how many were deleted.
     */
    public int deleteEmptyRecords() {
        int rowsEffected = 0;
        this.open();
        try {
            rowsEffected = db.delete(TABLE_NAME, COLUMN_STATUS + "=?", new String[]{String.valueOf(AuditDataAccessObject.NEW)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        this.close();
        return rowsEffected;
    }

}
