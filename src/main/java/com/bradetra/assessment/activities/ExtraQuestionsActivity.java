/*
 * Opens the extra question form for one saved audit record and stores what the user enters. The
 * record is loaded by the audit ID in the launching intent. Its place of interview picks the
 * residential, commercial or water body fragment, which is placed on the back stack. When the
 * fragment hands back its section through add, the section is set on the record and the record is
 * saved. The activity then finishes with RESULT_OK.
 */
package com.bradetra.assessment.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.fragments.CommercialFragment;
import com.bradetra.assessment.fragments.ExtraQuestionsCallback;
import com.bradetra.assessment.fragments.ResidentialFragment;
import com.bradetra.assessment.fragments.WaterBodyFragment;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.models.CitizenFeedback;

public class ExtraQuestionsActivity extends BaseActivity implements ExtraQuestionsCallback<Object> {
    static final int ADD_REQUEST = 101;
    CitizenFeedback feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_questions);

        AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(this);

        feedback = dataAccessObject.getAuditData(getIntent().getStringExtra(Constants.AUDIT_ID));

        // Without a record or a place of interview no form can be chosen, so the activity closes
        // before configureViews runs.
        if (feedback == null || feedback.getPlaceOfInterview() == null) {
            shortToast("Required data missing");
            finish();
            return;
        }

        configureViews();
    }

    private void configureViews() {
        String[] placeOfInterview = getResources().getStringArray(R.array.nt_place_of_interview_array);
        String title = feedback.getPlaceOfInterview();

        // The match depends on the order of the first three entries of the place-of-interview
        // array; a value matching none of them adds no fragment and leaves the screen empty.
        if (feedback.getPlaceOfInterview().equals(placeOfInterview[0]))
            addFragment(ResidentialFragment.newInstance(feedback.getResidentialArea()), title);
        else if (feedback.getPlaceOfInterview().equals(placeOfInterview[1]))
            addFragment(CommercialFragment.newInstance(feedback.getCommercialArea()), title);
        else if (feedback.getPlaceOfInterview().equals(placeOfInterview[2]))
            addFragment(WaterBodyFragment.newInstance(feedback.getWaterBody()), title);
    }

    private void addFragment(Fragment fragment, String title) {
        // The title serves as both the fragment tag and the back stack name, and the fragment is
        // added to the back stack, so Back removes it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_container, fragment, title)
                .addToBackStack(title)
                .commit();

        setPageTitle(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The form was the only entry, and Back has just popped it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            finish();
    }

    @Override
    public void add(Object data) {
        // Removes the form before the result is handled; data of any type other than the three
        // sections returns right after this, with no save and no result set.
        getSupportFragmentManager().popBackStack();

        if (data instanceof CitizenFeedback.ResidentialArea)
            feedback.setResidentialArea((CitizenFeedback.ResidentialArea) data);
        else if (data instanceof CitizenFeedback.CommercialArea)
            feedback.setCommercialArea((CitizenFeedback.CommercialArea) data);
        else if (data instanceof CitizenFeedback.WaterBody)
            feedback.setWaterBody((CitizenFeedback.WaterBody) data);
        else return;

        // The whole feedback record is written back, with the new section replacing the old one,
        // and RESULT_OK tells the caller that it changed.
        AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(this);
        dataAccessObject.createOrUpdateRecord(feedback);
        setResult(RESULT_OK);
        finish();
    }

}
