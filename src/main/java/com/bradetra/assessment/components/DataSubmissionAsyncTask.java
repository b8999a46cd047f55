/*
 * Submits citizen feedback on a background thread and reports the service response through a
 * DataSubmissionResultCallback. It uses the same connectivity check, progress dialog and
 * completion steps as the other tasks in this package.
 */
package com.bradetra.assessment.components;

import android.os.AsyncTask;

import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.assessment.service.ServiceResponse;
import com.bradetra.assessment.service.SubmitAuditRequest;

public class DataSubmissionAsyncTask extends AsyncTask<SubmitAuditRequest, Void, ServiceResponse> {
    private DataSubmissionResultCallback mCallback;

    public DataSubmissionAsyncTask(DataSubmissionResultCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {

        if (mCallback == null) {
            this.cancel(true);
        } else if (!mCallback.isDataConnectionAvailable()) {
            this.cancel(true);

            mCallback.onFailure(Constants.NO_NETWORK);
        } else {
            mCallback.showProgressDialog();
        }
    }

    @Override
    protected ServiceResponse doInBackground(SubmitAuditRequest... params) {
        ServiceProxy proxy = new ServiceProxy();
        // Only the feedback object is sent, so the request's app version and device info are
        // copied onto it first.
        params[0].getCitizenFeedback().setAppVersion(params[0].getAppVersion());
        params[0].getCitizenFeedback().setDeviceInfo(params[0].getDeviceInfo());
        return proxy.submitData(params[0].getCitizenFeedback());
    }

    @Override
    protected void onPostExecute(ServiceResponse response) {
        if (this.isCancelled()) {
            mCallback.onFailure("Internal Error Occurred");
        }

        mCallback.hideProgressDialog();
        // The audit id comes from the response, or is empty when the service returned null.
        mCallback.onSuccess(response, (response == null) ? "" : response.getAuditId());
    }
}
