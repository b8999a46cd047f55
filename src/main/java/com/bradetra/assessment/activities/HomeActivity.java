/*
 * The home screen routes to three flows. A new audit first goes through UlbSelectionActivity,
 * whose result is stored as the SELECTED_ULB preference before startAudit reads it back, checks
 * the target and app version, and saves a NEW record. The pending and submit buttons open
 * AuditsListActivity, in edit mode for pending audits only.
 */
package com.bradetra.assessment.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.CitizenFeedback;

import java.util.Date;
import java.util.UUID;

/**
 * Home screen after login: a new audit, the pending audits, the audits to submit and the
 * dashboard.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Request code for UlbSelectionActivity, matched in onActivityResult.
     */
    static final int SELECT_ULB_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setPageTitle(getString(R.string.app_name));
        showDashboardOption();

        // The ULB is chosen again for every new audit.
        findViewById(R.id.new_audit).setOnClickListener(v ->
                startActivityForResult(new Intent(this, UlbSelectionActivity.class), SELECT_ULB_REQUEST));
        findViewById(R.id.pending_audits).setOnClickListener(v -> openAudits(true));
        findViewById(R.id.submit_audits).setOnClickListener(v -> openAudits(false));
    }

    private void openAudits(boolean editMode) {
        Intent intent = new Intent(this, AuditsListActivity.class);
        intent.putExtra(AuditsListActivity.EDIT_MODE, editMode);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the ULB choice, or returning no data, starts nothing.
        if (requestCode == SELECT_ULB_REQUEST && resultCode == RESULT_OK && data != null) {
            // Stored before startAudit, which reads the ULB back from the same preference.
            getApp().savePreference(Constants.SELECTED_ULB, data.getStringExtra(Constants.SELECTED_ULB));
            startAudit();
        }
    }

    /**
     * Refused when the ULB's target is met or the server announced another app version;
     * otherwise a new record is saved and the introduction opens.
     */
    private void startAudit() {
        if (getApp().isUlbLimitReached()) {
            showAlert(Constants.ALERT, "The target of this ULB has been achieved, no more audits can be started");
            return;
        }
        String announcedVersion = getApp().getPreference(Constants.APP_VERSION);
        // The version check runs only after the server has announced one; until then any version
        // may start audits.
        if (announcedVersion != null && !announcedVersion.equals(Utils.getAppVersionName(this))) {
            showAlert(Constants.ALERT, "There is an Updated version of App available in Play store, please update before starting new Audit");
            return;
        }

        // A random UUID is the audit id that later screens use to load the record.
        CitizenFeedback feedback = new CitizenFeedback(getApp().getUsername(), UUID.randomUUID().toString());
        feedback.setUlbCode(getApp().getPreference(Constants.SELECTED_ULB));
        feedback.setStartTime(fmtDateandtime.format(new Date()));
        feedback.setStatus(AuditDataAccessObject.NEW);
        // Saved as NEW before the introduction opens, so the next screens can find the record by
        // its id.
        new AuditDataAccessObject(this).createOrUpdateRecord(feedback);

        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.putExtra(Constants.AUDIT_ID, feedback.getAuditId());
        startActivity(intent);
    }
}
