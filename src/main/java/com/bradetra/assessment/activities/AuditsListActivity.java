/*
 * Shows the signed-in user's locally saved audits in one of two modes, chosen by the boolean
 * EDIT_MODE intent extra: pending audits to edit, or finished audits to submit. onCreate loads the
 * records into the shared data list, which AuditsAdapter renders, and each row's button either
 * opens RespondentInfoActivity or calls submitData. submitData works on a background thread: it
 * uploads the photo evidence in batches, then the feedback, stores the result in the response
 * field and posts a message to serviceHandler. On success serviceHandler deletes the local record
 * and removes the row from the list.
 */
package com.bradetra.assessment.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.database.EvidenceDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.PhotoInformation;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.assessment.service.ServiceResponse;
import com.bradetra.assessment.service.SubmitAuditRequest;
import com.bradetra.assessment.service.SubmitImageRequest;

import java.util.List;

public class AuditsListActivity extends BaseActivity {
    /**
     * Intent extra key read in onCreate and also passed to RespondentInfoActivity by startEdit.
     */
    public static final String EDIT_MODE = "edit_mode";

    ListView auditsListView;
    AuditsAdapter adapter;

    /**
     * Shared by the adapter and serviceHandler; a successful submission removes its entry by list
     * position, so adapter positions and list indexes must stay in step.
     */
    List<CitizenFeedback> data;
    boolean editMode = false;
    /**
     * Written by the worker thread in submitData and read by serviceHandler when its message
     * arrives; it is set to null when the image upload fails.
     */
    ServiceResponse response;

    /**
     * Keeps the status "2" update dialog to one showing per activity instance, even when several
     * submissions return "2".
     */
    boolean isVersionDialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audits_list_activity);

        String userId = ((GlobalDataManager) getApplication()).getUsername();

        // Without the extra the screen closes at once; true lists saved audits for editing, false
        // lists submission-ready audits. A null or empty result also closes the screen after a
        // toast.
        if (getIntent().hasExtra(EDIT_MODE)) {
            if (getIntent().getBooleanExtra(EDIT_MODE, false)) {
                setPageTitle("Pending Audits");
                editMode = true;
                data = new AuditDataAccessObject(this).getSavedAudits(userId);

                if (data != null && data.size() > 0) {
                    initializeList();
                } else {
                    shortToast("No pending audits");
                    finish();
                }
            } else {
                setPageTitle("Audits");
                editMode = false;
                data = new AuditDataAccessObject(this).getSubmissionReadyData(userId);
                if (data != null && data.size() > 0) {
                    initializeList();
                } else {
                    shortToast("No audits");
                    finish();
                }
            }
        } else {
            shortToast("Required data missing");
            finish();
        }
    }

    /**
     * Called only after data was found non-empty, so the adapter is never built over a null list.
     */
    private void initializeList() {
        auditsListView = findViewById(R.id.list);
        adapter = new AuditsAdapter();
        auditsListView.setAdapter(adapter);
    }

    /**
     * A record counts as terminated only when getResidentOfUlb equals Constants.NO; a null value
     * counts as not terminated.
     */
    private boolean isTerminated(CitizenFeedback citizenFeedback) {
        return citizenFeedback.getResidentOfUlb() != null && citizenFeedback.getResidentOfUlb().equals(Constants.NO);
    }

    private void startEdit(String auditId) {
        Intent intent = new Intent(this, RespondentInfoActivity.class);
        intent.putExtra(Constants.AUDIT_ID, auditId);
        intent.putExtra(EDIT_MODE, true);
        startActivity(intent);
    }

    /**
     * recordIndex is the row's adapter position and travels back in the message's arg1 so
     * serviceHandler removes the right entry. The network check happens once, before the thread
     * starts; the loading screen shown here is hidden by serviceHandler.
     */
    public void submitData(CitizenFeedback citizenFeedback, final int recordIndex) {
        if (isNetworkAvailable()) {
            showLoadingScreen();

            new Thread() {
                @Override
                public void run() {
                    ServiceProxy serviceProxy = new ServiceProxy();
                    SubmitAuditRequest submitAuditRequest = new SubmitAuditRequest();
                    submitAuditRequest.setCitizenFeedback(citizenFeedback);
                    submitAuditRequest.setAuditorId(citizenFeedback.getUserId());
                    submitAuditRequest.setAppVersion(Utils.getAppVersionName(getApplicationContext()));
                    submitAuditRequest.setDeviceInfo(Utils.getDeviceInfo(AuditsListActivity.this));

                    // Local evidence is deleted only after every image batch succeeds, and the
                    // feedback is sent only then. Otherwise response is null and serviceHandler
                    // reports a generic failure.
                    boolean imageSubmitted = submitImages(submitAuditRequest.getCitizenFeedback(), serviceProxy);
                    if (imageSubmitted) {

                        new EvidenceDataAccessObject(getApplicationContext()).deleteAllEvidences(submitAuditRequest.getCitizenFeedback().getUserId(), submitAuditRequest.getCitizenFeedback().getAuditId());
                        // Copies the version and device details onto the feedback object itself,
                        // since the service call receives the feedback and not the request.
                        citizenFeedback.setAppVersion(submitAuditRequest.getAppVersion());
                        citizenFeedback.setDeviceInfo(submitAuditRequest.getDeviceInfo());
                        response = serviceProxy.submitData(citizenFeedback);
                    } else {
                        response = null;
                    }

                    // Sent in both branches, so serviceHandler hides the loading screen whatever
                    // the outcome; obj carries the audit id of the record to delete.
                    Message message = serviceHandler.obtainMessage();
                    message.arg1 = recordIndex;
                    message.obj = citizenFeedback.getAuditId();
                    serviceHandler.sendMessage(message);
                }
            }.start();
        } else {
            longToast("Network Unavailable");
        }
    }

    /**
     * Uploads evidence in groups of five and accepts a batch only when its status is "1". With 12
     * images the sublists are [0,5), [5,10) and [10,12). The first failing batch returns false,
     * and batches already sent are not undone. A null or empty evidence list counts as success.
     */
    private boolean submitImages(CitizenFeedback citizenFeedback, ServiceProxy serviceProxy) {
        EvidenceDataAccessObject evidenceDataAccessObject = new EvidenceDataAccessObject(this);
        String auditorId = citizenFeedback.getUserId();
        String auditId = citizenFeedback.getAuditId();
        int batch = 5;

        List<PhotoInformation> evidenceList = evidenceDataAccessObject.getAuditImages(auditorId, auditId);

        if (evidenceList == null || evidenceList.size() == 0)
            return true;

        for (int i = 0; i < evidenceList.size(); i += batch) {
            // Math.min clamps the final batch end to the list size, so the last group can hold
            // fewer than five images.
            List<PhotoInformation> photoInformationList = evidenceList.subList(i, (Math.min(evidenceList.size(), i + batch)));
            SubmitImageRequest submitImageRequest = new SubmitImageRequest();
            submitImageRequest.setAuditorId(auditorId);
            submitImageRequest.setAuditId(auditId);
            submitImageRequest.setImages(photoInformationList);

            ServiceResponse response = serviceProxy.submitImages(submitImageRequest);

            if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("1")) {
                //success
            } else {
                if (response != null && response.getErrorMessage() != null && response.getErrorMessage().trim().length() > 0)
                    shortToast(response.getErrorMessage());
                else
                    shortToast("Failed submitting image data");
                return false;
            }
        }

        return true;
    }



    /**
     * Created in a field initializer with no Looper argument, so it runs messages on the thread
     * that built the activity, the UI thread, where the adapter and views can be touched.
     */
    private Handler serviceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideLoadingScreen();
            // Status "1" is success and "2" is success with a newer app version reported. "3"
            // means the user is blocked. Any other status, or a null response, is a failure.
            if (response != null && (response.getStatus().equalsIgnoreCase("1") || response.getStatus().equalsIgnoreCase("2"))) {
                longToast("Data submitted successfully");
                AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(AuditsListActivity.this);
                // A return of 0 means no local row was deleted; only a toast follows, and the
                // entry is still removed from the list below.
                if (dataAccessObject.deleteRecord((String) msg.obj) != 0) {
                } else {
                    longToast("Error occurred while deleting local copy");
                }
                // Removes by index, not by object, because arg1 carries the position captured when
                // the row was bound.
                data.remove(msg.arg1);
                adapter.notifyDataSetChanged();

                if (data.size() == 0) {
                    findViewById(R.id.no_audits).setVisibility(View.VISIBLE);
                }

                if(response.getStatus().equalsIgnoreCase("2") && (!isVersionDialogShown)){
                    new AlertDialog.Builder(AuditsListActivity.this)
                            .setMessage("There is an Updated version of App available in Play store. You can continue and sync remaining audits, but before starting new Audit please update from Google Play store")
                            .setCancelable(false)
                            .setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                    // For status "2" the response's error message field is what gets passed to
                    // saveAppVersion.
                    saveAppVersion(response.getErrorMessage());
                    isVersionDialogShown = true;
                }
            } else if (response != null && response.getStatus().equalsIgnoreCase("3")) {
                // A blocked user keeps the record locally; neither the row nor the stored audit is
                // removed.
                saveBlockedUserDetails(getApp().getUsername());
                longToast("Data cannot be synced as your login has been blocked by the Administrator, Please contact your Supervisor.");


            } else if (response != null && response.getErrorMessage() != null && response.getErrorMessage().length() > 0) {
                longToast(response.getErrorMessage());
            } else {
                longToast("Failed to submit data, Please try again");
            }
        }
    };

    /**
     * Reads the activity's data list directly, so changes there show up only after
     * notifyDataSetChanged; item ids are simply positions.
     */
    private class AuditsAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(AuditsListActivity.this);

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are reused through the ViewHolder tag. Button visibility is set only at
            // inflation because editMode does not change after onCreate.
            ViewHolder viewHolder = null;

            if (view == null) {
                view = inflater.inflate(R.layout.list_row_item, null);

                viewHolder = new ViewHolder();
                viewHolder.name = view.findViewById(R.id.member_name);
                viewHolder.startTime = view.findViewById(R.id.start_time);
                viewHolder.submit = view.findViewById(R.id.submit);
                viewHolder.edit = view.findViewById(R.id.edit);

                if (editMode) {
                    viewHolder.edit.setVisibility(View.VISIBLE);
                    viewHolder.submit.setVisibility(View.GONE);
                } else {
                    viewHolder.edit.setVisibility(View.GONE);
                    viewHolder.submit.setVisibility(View.VISIBLE);
                }

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            CitizenFeedback cf = data.get(i);

            // Uses the respondent name when present, else labels terminated records, and blanks
            // the text so a reused row shows no stale name.
            if (cf.getRespondentName() != null) {
                viewHolder.name.setText(cf.getRespondentName());
            } else if (isTerminated(data.get(i))) {
                viewHolder.name.setText("Terminated record");
            } else {
                viewHolder.name.setText("");
            }

            viewHolder.startTime.setText(data.get(i).getStartTime());

            // Listeners are reattached on every bind because recycled views would otherwise keep
            // the previous position i.
            if (editMode) {
                viewHolder.edit.setOnClickListener(view12 -> {
                    if (isTerminated(data.get(i))) {
                        showAlert(Constants.ALERT, "This is a terminated record, you cannot edit this");
                    } else {
                        startEdit(data.get(i).getAuditId());
                    }
                });
            } else {
                // The bound position i becomes submitData's recordIndex, which serviceHandler
                // later uses to remove this row.
                viewHolder.submit.setOnClickListener(view1 -> submitData(data.get(i), i));
            }

            return view;
        }

        private class ViewHolder {
            TextView name;
            TextView startTime;
            Button edit;
            Button submit;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
