/*
 * Requests an OTP for the first string parameter on a background thread and reports the
 * OTPResponse through a DataSubmissionResultCallback. It uses the same connectivity check and
 * progress dialog steps as the other tasks.
 */
package com.bradetra.assessment.components;

import android.os.AsyncTask;
import android.util.Log;

import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.service.OTPResponse;
import com.bradetra.assessment.service.ServiceProxy;

public class GetOTPAsyncTask extends AsyncTask<String, Void, OTPResponse> {
    private DataSubmissionResultCallback mCallback;

    public GetOTPAsyncTask(DataSubmissionResultCallback callback) {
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
    protected OTPResponse doInBackground(String... params) {
        ServiceProxy proxy = new ServiceProxy();
        OTPResponse response = null;

        try {
            response = proxy.getOTP(params[0]);
            // Holds the result for two seconds after the call returns, so the progress dialog
            // stays up that long; if the sleep is interrupted, the response already assigned is
            // still returned.
            Thread.sleep(2000);
        } catch (Exception e) {

            Log.e("", e.getMessage());
        }

        return response;
    }

    @Override
    protected void onPostExecute(OTPResponse response) {
        if (this.isCancelled()) {
            mCallback.onFailure("Internal Error Occurred");
        }

        mCallback.hideProgressDialog();
        mCallback.onSuccess(response, (response == null) ? "" : response.getAuditId());
    }
}
