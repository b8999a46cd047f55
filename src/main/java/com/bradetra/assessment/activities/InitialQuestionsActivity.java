/*
 * Runs the screening step of a citizen feedback survey. It loads the audit record named by the
 * AUDIT_ID extra, then asks two yes/no questions and the respondent's age. If all pass, it writes
 * the answers into the record and passes the same audit id to RespondentInfoActivity. The record
 * must be loaded before configureViews runs, because the first question's label uses the name of
 * the ULB whose code matches the record. Picking option_2 in either group, or entering an age
 * under 18, opens a dialog that cannot be cancelled, and its OK button closes the screen.
 */
package com.bradetra.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.UlbProfile;

public class InitialQuestionsActivity extends BaseActivity {

    /**
     * Loaded in onCreate and filled in by validateAndPrepareData. The same object is later saved
     * and its audit id forwarded, so onNextClicked relies on it being set.
     */
    CitizenFeedback feedback;

    /**
     * q1, q2 and age hold the included layouts found in configureViews. Validation reads the
     * answers through them, so configureViews must run before onNextClicked can be used.
     */
    View q1;
    View q2;
    View age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_questions);

        // Without an audit id there is no record to load. The return stops the rest of onCreate
        // from running on an activity that is already finishing.
        if(!getIntent().hasExtra(Constants.AUDIT_ID)) {
            shortToast("Missing required data");
            finish();
            return;
        }

        feedback = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra(Constants.AUDIT_ID));
        configureViews(getUlbName());
        showDashboardOption();
    }

    /**
     * Scans the logged-in user's ULB profiles for the first one whose code equals the record's ULB
     * code, then stops. It returns an empty string when nothing matches or the match has a null
     * name, so the placeholder is then replaced with nothing.
     */
    private String getUlbName() {
        String ulbName = "";
        for(   UlbProfile profile :  getApp().getLoginDetails().getUlbs()) {
            if(profile.getUlbCode().equals(feedback.getUlbCode())){
                if(profile.getUlbName() != null) {
                    ulbName = profile.getUlbName();
                }
                break;
            }
        }
        return ulbName;
    }


    private void configureViews(String ulbName) {
        age = findViewById(R.id.respondent_age);
        Utils.getLayoutLabel(age).setText(R.string.age);
        Utils.setAgeValidator(Utils.getLayoutEditText(age));

        String[] options = {Constants.YES, Constants.NO};

        q1 = findViewById(R.id.a1);
        String q1Label = getString(R.string.a_1);
        // The label may carry a ULB_NAME placeholder. For example, "Resident of ULB_NAME?" with
        // ulbName "X" becomes "Resident of X?".
        if(q1Label.contains("ULB_NAME")) {
            q1Label = q1Label.replace("ULB_NAME", ulbName);
        }
        Utils.getLayoutLabel(q1).setText(q1Label);
        // The stored values and the displayed labels are passed as separate arrays, in matching
        // order.
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q1),
                options,
                getResources().getStringArray(R.array.yes_no_options));

        q2 = findViewById(R.id.a2);
        Utils.getLayoutLabel(q2).setText(R.string.a_2);
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q2),
                options,
                getResources().getStringArray(R.array.yes_no_options));

        // Both groups share one listener, so the option_2 check fires for whichever question
        // changes.
        Utils.getRadioGroup(q1).setOnCheckedChangeListener(checkedChangeListener);
        Utils.getRadioGroup(q2).setOnCheckedChangeListener(checkedChangeListener);
    }

    // Answering "No" to either question ends the survey
    RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        if (checkedId == R.id.option_2) {
            showTerminatedAlert();
        }
     };

    public void onNextClicked(View view) {
        if(validateAndPrepareData(feedback)) {
            new AuditDataAccessObject(this).createOrUpdateRecord(feedback);
            final Intent intent = new Intent(this, RespondentInfoActivity.class);
            intent.putExtra(Constants.AUDIT_ID,feedback.getAuditId());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each answered question is copied into the record, and each unanswered one marks a failure;
     * one toast covers either case. The age check runs anyway: "17" sets the field error and opens
     * the termination dialog, 18 or more is stored, and a null reading stores an empty age. It
     * returns true only when both questions are answered and the age is at least 18. Fields set
     * here remain on the in-memory object even when the result is false.
     */
    private boolean validateAndPrepareData(CitizenFeedback feedback) {
        boolean validationFail = false;

        if (Utils.checkIfRgNotSelected(q1)) {
            validationFail = true;
        }else{
            feedback.setResidentOfUlb(Utils.getRGValue(Utils.getRadioGroup(q1)));
        }

        if (Utils.checkIfRgNotSelected(q2)) {
            validationFail = true;
        }else{
            feedback.setWillingToShareMobileNumber(Utils.getRGValue(Utils.getRadioGroup(q2)));
        }

        if(validationFail) {
            shortToast(Constants.ENTER_ALL_DETAILS);
        }


        final String textFieldValue = Utils.getTextFieldValue(age);
        if (textFieldValue != null) {
            final int respondentAge = Integer.parseInt(textFieldValue);
            if (respondentAge >= 18) {
                feedback.setAge(textFieldValue);
            } else {
                Utils.getLayoutEditText(age).setError(Constants.AGE_ERROR);
                showTerminatedAlert();
                validationFail = true;
            }
        }else{
            feedback.setAge("");
            validationFail = true;
        }

        return !validationFail;
    }

    /**
     * Back or an outside tap cannot dismiss the dialog. OK finishes this activity without saving
     * the record.
     */
    private void showTerminatedAlert() {
        new AlertDialog.Builder(this)
                .setMessage("Survey terminated. Thank You.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    this.finish();
                })
                .create()
                .show();
    }

}
