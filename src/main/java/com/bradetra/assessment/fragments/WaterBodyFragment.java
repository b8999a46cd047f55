/*
 * Shows five yes/no style questions about a water body, pre-fills them from a
 * CitizenFeedback.WaterBody passed in through the fragment arguments, and hands the updated object
 * to the host activity when Save is tapped. newInstance puts the object into the arguments, and
 * onCreate reads it back into the waterBody field. onViewCreated labels and sets up each radio
 * group, then restores the stored answers into them. On Save, validateAndPrepareData copies each
 * selected answer into waterBody. Only when all five are answered does the host's
 * ExtraQuestionsCallback.add receive the object; otherwise a snackbar asks for all details.
 */
package com.bradetra.assessment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bradetra.android.R;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.global.ViewUtils;
import com.bradetra.assessment.models.CitizenFeedback;
import com.google.android.material.snackbar.Snackbar;

public class WaterBodyFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the WaterBody and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Container views of the five questions. onViewCreated assigns them, and both
     * fillAvailableData and validateAndPrepareData read through them, so neither may run before
     * the view exists.
     */
    View q1, q2, q3, q4, q5;

    /**
     * Set only when the hosting context implements ExtraQuestionsCallback; the Save handler calls
     * add on it.
     */
    ExtraQuestionsCallback<CitizenFeedback.WaterBody> callback;
    CitizenFeedback.WaterBody waterBody;
    String[] ntYesNoArray;

    public static WaterBodyFragment newInstance(CitizenFeedback.WaterBody waterBody) {
        WaterBodyFragment fragment = new WaterBodyFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, waterBody);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            waterBody = (CitizenFeedback.WaterBody) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExtraQuestionsCallback) {
            callback = (ExtraQuestionsCallback<CitizenFeedback.WaterBody>) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_water_body, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once and passed to every question's setup call, together with the yes_no_options
        // array.
        ntYesNoArray = getResources().getStringArray(R.array.nt_yes_no_options);
        q1 = view.findViewById(R.id.w1);
        Utils.getLayoutLabel(q1).setText(getString(R.string.wq1));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q1),
                ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        q2 = view.findViewById(R.id.w2);
        Utils.getLayoutLabel(q2).setText(getString(R.string.wq2));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q2),
                ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        q3 = view.findViewById(R.id.w3);
        Utils.getLayoutLabel(q3).setText(getString(R.string.wq3));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q3),
                ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        q4 = view.findViewById(R.id.w4);
        Utils.getLayoutLabel(q4).setText(getString(R.string.wq4));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q4),
                ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        q5 = view.findViewById(R.id.w5);
        Utils.getLayoutLabel(q5).setText(getString(R.string.wq5));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q5),
                ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));


        // Runs only after all five groups have been set up, so the stored answers are applied to
        // groups that are already configured.
        fillAvailableData();

        Button next = view.findViewById(R.id.next_button);
        next.setText(getString(R.string.Save));
        // Each tap re-validates all five groups, and add receives the same waterBody object each
        // time, carrying the latest selections.
        next.setOnClickListener(v -> {
            if (validateAndPrepareData()) {
                callback.add(waterBody);
            } else {
                Snackbar.make(v, Constants.ENTER_ALL_DETAILS, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void fillAvailableData() {
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q1), waterBody.getWB1());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q2), waterBody.getWB2());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q3), waterBody.getWB3());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q4), waterBody.getWB4());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q5), waterBody.getWB5());
    }

    /**
     * Checks each question and writes its chosen value into the matching WB field. Every group is
     * visited even after an unanswered one, so answered questions are stored on waterBody even
     * when the method returns false. Example: q1 to q4 answered and q5 blank leaves WB1 to WB4
     * updated, WB5 unchanged, and the result false.
     */
    private boolean validateAndPrepareData() {
        boolean isNotSelected = false;

        if (ViewUtils.checkIfRgNotSelected(q1)) {
            isNotSelected = true;
        } else {
            waterBody.setWB1(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q1)));
        }

        if (ViewUtils.checkIfRgNotSelected(q2)) {
            isNotSelected = true;
        } else {
            waterBody.setWB2(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q2)));
        }

        if (ViewUtils.checkIfRgNotSelected(q3)) {
            isNotSelected = true;
        } else {
            waterBody.setWB3(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q3)));
        }

        if (ViewUtils.checkIfRgNotSelected(q4)) {
            isNotSelected = true;
        } else {
            waterBody.setWB4(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q4)));
        }

        if (ViewUtils.checkIfRgNotSelected(q5)) {
            isNotSelected = true;
        } else {
            waterBody.setWB5(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q5)));
        }

        return !isNotSelected;
    }
}
