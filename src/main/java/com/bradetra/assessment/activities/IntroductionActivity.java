/*
 * Shows the survey introduction for the audit named by the AUDIT_ID extra. After the user confirms
 * a second introductory message, it opens InitialQuestionsActivity with the same audit id. The
 * record is loaded only to read that id back; nothing here changes or saves it.
 */
package com.bradetra.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.models.CitizenFeedback;

/**
 * Introduction screen.
 */
public class IntroductionActivity extends BaseActivity {

    CitizenFeedback feedback;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ((Button) findViewById(R.id.next_button)).setText(R.string.PROCEED);
        setPageTitle(getString(R.string.Introduction));

        // Leaving early when the id is missing keeps the dialog's OK handler from reaching a null
        // record.
        if(!getIntent().hasExtra(Constants.AUDIT_ID)) {
            shortToast("Missing required data");
            finish();
            return;
        }

        feedback = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra(Constants.AUDIT_ID));

        showDashboardOption();

    }

    public void onNextClicked(final View caller) {
        showDialog();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way forward. OK finishes this screen, so
     * Back from the next screen does not return here.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.intro_2))
                .setCancelable(false)
                .setPositiveButton("OK", (d, which) -> {
                    d.dismiss();
                    final Intent intent = new Intent(this, InitialQuestionsActivity.class);
                    intent.putExtra(Constants.AUDIT_ID,feedback.getAuditId());
                    startActivity(intent);
                    this.finish();
                })
                .create();
        dialog.show();
    }

}
