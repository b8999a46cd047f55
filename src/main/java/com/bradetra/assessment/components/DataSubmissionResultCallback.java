/*
 * Callback contract the async tasks use to check connectivity, show or hide progress, and report
 * results.
 */
package com.bradetra.assessment.components;

public interface DataSubmissionResultCallback {
    boolean isDataConnectionAvailable();
    void showProgressDialog();
    void hideProgressDialog();
    void onFailure(String message);
    void onSuccess(Object object, String auditId);
}
