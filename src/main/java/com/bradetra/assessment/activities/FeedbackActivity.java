/*
 * Collects the yes/no feedback answers for one saved audit, checks the OTP when one was passed in,
 * and writes the answers back to the AuditDataAccessObject record. Next then either opens
 * ExtraQuestionsActivity for the interview area or finishes at once. When that screen returns
 * RESULT_OK, finishAudit reloads the record, because the other screen saved into it, marks it
 * ready to submit and returns to HomeActivity. The record is saved before the extra questions
 * open, so that screen reads these answers.
 */
package com.bradetra.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.CitizenFeedback;

import java.util.Arrays;

/**
 * The feedback questions FQ1-FQ8 and FQ2a, then the OTP check, then the extra questions of the
 * place of interview; the audit ends ready to submit.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * The record loaded by the AUDIT_ID extra; onNextClicked fills it and saves it.
     */
    CitizenFeedback feedback;
    String otp;
    View fq1, fq2, fq2a, fq3, fq4, fq5, fq6, fq7, fq8, otpField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Without an audit id there is no record to load, so the screen closes before touching any
        // view.
        if (!getIntent().hasExtra(Constants.AUDIT_ID)) {
            shortToast("Missing required data");
            finish();
            return;
        }
        feedback = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra(Constants.AUDIT_ID));
        // Null when the ULB skips the OTP check.
        otp = getIntent().getStringExtra(RespondentInfoActivity.OTP);

        // Each question view shows its label and any answer saved on an earlier visit.
        fq1 = question(R.id.fq1, R.string.fq1, feedback.getFQ1());
        fq2 = question(R.id.fq2, R.string.fq2, feedback.getFQ2());
        fq2a = question(R.id.fq2a, R.string.fq2a, feedback.getFQ2a());
        fq3 = question(R.id.fq3, R.string.fq3, feedback.getFQ3());
        fq4 = question(R.id.fq4, R.string.fq4, feedback.getFQ4());
        fq5 = question(R.id.fq5, R.string.fq5, feedback.getFQ5());
        fq6 = question(R.id.fq6, R.string.fq6, feedback.getFQ6());
        fq7 = question(R.id.fq7, R.string.fq7, feedback.getFQ7());
        fq8 = question(R.id.fq8, R.string.fq8, feedback.getFQ8());

        otpField = findViewById(R.id.otp);
        Utils.getLayoutLabel(otpField).setText(R.string.otp);
        // With no OTP expected, the field is hidden and never read.
        otpField.setVisibility(otp == null ? View.GONE : View.VISIBLE);

        showDashboardOption();
    }

    private View question(int id, int label, String savedAnswer) {
        View question = findViewById(id);
        // Labels and saved answers go through the shared Utils layout helpers, so each question
        // layout must contain the label and radio group those helpers look up.
        Utils.getLayoutLabel(question).setText(label);
        Utils.setYesNoRGValue(Utils.getRadioGroup(question), savedAnswer);
        return question;
    }

    /**
     * The answer, or null with the label marked when none is chosen.
     */
    private String answer(View question) {
        // Utils.checkIfRgNotSelected marks the label, so the unanswered questions are flagged on
        // screen.
        return Utils.checkIfRgNotSelected(question) ? null : Utils.getYesNoRGValue(Utils.getRadioGroup(question));
    }

    public void onNextClicked(View view) {
        // Every answer is read before the check below, so every unanswered question is marked at
        // once, not just the first.
        feedback.setFQ1(answer(fq1));
        feedback.setFQ2(answer(fq2));
        feedback.setFQ2a(answer(fq2a));
        feedback.setFQ3(answer(fq3));
        feedback.setFQ4(answer(fq4));
        feedback.setFQ5(answer(fq5));
        feedback.setFQ6(answer(fq6));
        feedback.setFQ7(answer(fq7));
        feedback.setFQ8(answer(fq8));

        // indexOf(null) is -1 only when all nine answers are present.
        boolean complete = Arrays.asList(feedback.getFQ1(), feedback.getFQ2(), feedback.getFQ2a(),
                feedback.getFQ3(), feedback.getFQ4(), feedback.getFQ5(), feedback.getFQ6(),
                feedback.getFQ7(), feedback.getFQ8()).indexOf(null) < 0;
        String typedOtp = otp == null ? null : Utils.getTextFieldValue(otpField);
        // A null OTP text counts as a missing field and gets the general message, not "Invalid
        // OTP".
        if (!complete || (otp != null && typedOtp == null)) {
            shortToast(Constants.ENTER_ALL_DETAILS);
            return;
        }
        // The typed text must equal the expected OTP exactly; a mismatch leaves the record
        // unsaved.
        if (otp != null && !otp.equals(typedOtp)) {
            Utils.getLayoutEditText(otpField).setError("Invalid OTP");
            shortToast("Invalid OTP");
            return;
        }
        feedback.setOtp(otp);
        // skipOtp records that no OTP was checked for this audit.
        feedback.setSkipOtp(otp == null);
        AuditDataAccessObject accessObject = new AuditDataAccessObject(this);
        // Saved before branching, so ExtraQuestionsActivity loads these answers from the record.
        accessObject.createOrUpdateRecord(feedback);

        GlobalDataManager.AreaType area = getAreaType(feedback.getPlaceOfInterview());
        // Extra questions open only for a known area whose limit in GlobalDataManager is not yet
        // reached; otherwise the audit ends here.
        if (area != null && !getApp().isExtraQuestionsLimitReached(area)) {
            Intent intent = new Intent(this, ExtraQuestionsActivity.class);
            intent.putExtra(Constants.AUDIT_ID, feedback.getAuditId());
            startActivityForResult(intent, ExtraQuestionsActivity.ADD_REQUEST);
        } else {
            finishAudit();
        }
    }

    /**
     * The place of interview by its position in nt_place_of_interview_array: residential,
     * commercial, water body.
     */
    private GlobalDataManager.AreaType getAreaType(String placeOfInterview) {
        int index = Arrays.asList(getResources().getStringArray(R.array.nt_place_of_interview_array))
                .indexOf(placeOfInterview);
        // The array position doubles as the AreaType ordinal, so the array entries must stay in
        // the same order as the enum constants. For example, the second entry maps to values()[1];
        // text not in the array gives -1 and null.
        return index < 0 ? null : GlobalDataManager.AreaType.values()[index];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves this screen open with the answers already
        // saved.
        if (requestCode == ExtraQuestionsActivity.ADD_REQUEST && resultCode == RESULT_OK) {
            finishAudit();
        }
    }

    private void finishAudit() {
        AuditDataAccessObject accessObject = new AuditDataAccessObject(this);
        // Reloaded, as the extra questions were saved into the record by their own screen.
        CitizenFeedback saved = accessObject.getAuditData(feedback.getAuditId());
        // Only this status change happens here; everything else is kept as saved.
        saved.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
        accessObject.createOrUpdateRecord(saved);
        longToast("Audit saved");

        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing HomeActivity and closes the screens
        // above it, so back doesn't return into the finished audit.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
