/*
 * Keeps photo evidence in the EvidenceData table, one row per photo. Each row holds the
 * PhotoInformation serialized to JSON beside the assessor id, the audit id and the photo's id.
 * Writes go through SQLite replace, while reads and deletes filter by assessor and audit. Each
 * method opens and closes the shared BaseDB connection around its own work, and JSON uses the same
 * Gson date pattern as audits.
 */
package com.bradetra.assessment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bradetra.assessment.models.PhotoInformation;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class EvidenceDataAccessObject extends BaseDB {
    private static final String TAG = "EvidenceDataAccessObj";

    public static final int ADDED = 1;
    static final String COLUMN_ASSESSOR_ID = "AssessorId";
    static final String COLUMN_EVIDENCE_ID = "EvidenceId";
    static final String TABLE_NAME = "EvidenceData";
    static final String COLUMN_EVIDENCE_DATA = "EvidenceDataColumn";
    /**
     * The audit id is stored in the column named ULBId.
     */
    static final String COLUMN_AUDIT_ID = "ULBId";

    public EvidenceDataAccessObject(Context context) {
        super(context);
    }

    /**
     * Inserts or overwrites the photo's row with replace. Because EvidenceId alone is the primary
     * key, saving photo P under another assessor or audit replaces the earlier row rather than
     * adding a second one. Returns false for a null photo, a failed write or a thrown error.
     */
    public boolean addOrReplaceEvidence(String assessorId, String auditId, PhotoInformation photo){
        if(photo == null) return false;

        boolean flag = false;
        ContentValues values = new ContentValues();
        values.put(COLUMN_AUDIT_ID, auditId);
        values.put(COLUMN_ASSESSOR_ID, assessorId);
        values.put(COLUMN_EVIDENCE_ID, photo.getPhotoId());
        values.put(COLUMN_EVIDENCE_DATA,  this.convertToJson(photo));
        this.open();
        try {
            if (db.replace(TABLE_NAME, null, values) == -1) {
                    Log.e(TAG, "Failed to save data in DB");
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
     * Returns the photo matching all three ids, or null when no row matches or the query throws.
     * String.valueOf turns a null id into the text "null" before binding.
     */
    public PhotoInformation getEvidence(String assessorId, String auditId, String evidenceId) {

        this.open();
        PhotoInformation data = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ASSESSOR_ID + "=?"
                    + " AND "+ COLUMN_EVIDENCE_ID + "=?"
                    + " AND "+ COLUMN_AUDIT_ID + "=?",
                    new String[]{String.valueOf(assessorId), String.valueOf(evidenceId), String.valueOf(auditId)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_EVIDENCE_DATA)));
            }
            else {
                Log.d(EvidenceDataAccessObject.class.getName(), "Failed to get data");
            }

        }catch (Exception e){
            Log.e(EvidenceDataAccessObject.class.getName(), e.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }

        return data;
    }

    /**
     * Lists every photo saved for the assessor and audit. Returns null rather than an empty list
     * when there are none, and the rows read so far if an error occurs mid-loop.
     */
    public List<PhotoInformation> getAuditImages(String assessorId, String auditId) {
        List<PhotoInformation> recordsDataList = new ArrayList<>();
        this.open();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ASSESSOR_ID + "=?"
                            + " AND "+ COLUMN_AUDIT_ID + "=?",
                    new String[]{String.valueOf(assessorId), String.valueOf(auditId)});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    recordsDataList.add(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_EVIDENCE_DATA))));
                    cursor.moveToNext();
                }
            } else {
                recordsDataList = null;
                Log.d(TAG, "No Site Tour Images");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        }
        return recordsDataList;
    }

    /**
     * Deletes the one photo matching all three ids and returns true only when a row was removed.
     * Any null id returns false without touching the database.
     */
    public boolean deleteEvidence(String assessorId, String auditId, String evidenceId) {

        boolean flag = false;
        if (assessorId == null || evidenceId == null || auditId == null) {
            return false;
        }

        this.open();
        try {
            int i =db.delete(TABLE_NAME, COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_AUDIT_ID + "=? AND " + COLUMN_EVIDENCE_ID + "=?",
                    new String[]{assessorId, auditId, evidenceId});
            if (i > 0) {
                flag = true;
            } else {
                Log.e(TAG, "Failed to delete data in DB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return flag;
    }

    /**
     * Deletes all photos for the assessor and audit and returns true if at least one row was
     * removed. Having nothing to delete also gives false.
     */
    public boolean deleteAllEvidences(String assessorId, String auditId) {

        boolean flag = false;
        if (assessorId == null) {
            return false;
        }

        this.open();
        try {
            int i =db.delete(TABLE_NAME, COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_AUDIT_ID + "=?",
                    new String[]{assessorId, auditId});
            if (i > 0) {
                flag = true;
            } else {
                Log.e(TAG, "Failed to delete data in DB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return flag;
    }

    /**
     * Builds a Gson per call with the date pattern from AuditDataAccessObject, so PhotoInformation
     * dates keep only the day.
     */
    private PhotoInformation convertToData(String jsonData) {
        return new GsonBuilder().setDateFormat(AuditDataAccessObject.YYYY_MM_DD).create().fromJson(jsonData, PhotoInformation.class);
    }

    private String convertToJson(Object data) {
        return new GsonBuilder().setDateFormat(AuditDataAccessObject.YYYY_MM_DD).create().toJson(data);
    }
}
