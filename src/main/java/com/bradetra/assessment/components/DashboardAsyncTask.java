/*
 * Fetches dashboard data on a background thread and reports it through a
 * DataSubmissionResultCallback. onPreExecute cancels the task when there is no callback or no data
 * connection, and otherwise shows a progress dialog. doInBackground asks ServiceProxy for the data
 * of the first request and copies that request's ULB code onto the result. onPostExecute hides the
 * dialog and passes the result to onSuccess.
 */
package com.bradetra.assessment.components;

import android.os.AsyncTask;
import android.util.Log;

import com.bradetra.assessment.activities.DashboardActivity;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.models.DashboardRequest;
import com.bradetra.assessment.service.ServiceProxy;

public class DashboardAsyncTask extends AsyncTask<DashboardRequest, Void, DashboardActivity.DashboardData> {
    private DataSubmissionResultCallback mCallback;

    public DashboardAsyncTask(DataSubmissionResultCallback callback) {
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
    protected DashboardActivity.DashboardData doInBackground(DashboardRequest... params) {
        ServiceProxy proxy = new ServiceProxy();
        DashboardActivity.DashboardData response = null;

        try {
            response = proxy.getDashboardData(params[0]);
            // If the proxy returns null, this line throws; the catch logs it and null is returned.
            response.ulbCode = params[0].getUlbCode();
        } catch (Exception e) {

            Log.e("", e.getMessage());
        }

        return response;
    }

    @Override
    protected void onPostExecute(DashboardActivity.DashboardData response) {
        if (this.isCancelled()) {
            mCallback.onFailure("Internal Error Occurred");
        }

        mCallback.hideProgressDialog();
        mCallback.onSuccess(response, "");
    }
}
