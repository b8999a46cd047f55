/*
 * Presents nine yes/no questions about a commercial area as radio groups, fills in any answers
 * already held in a CitizenFeedback.CommercialArea, and hands the updated object back to the host
 * on save. The model comes in serialized through the arguments bundle from newInstance and is read
 * back in onCreate. The host is captured as an ExtraQuestionsCallback in onAttach. onViewCreated
 * assigns the q1..q9 views, calls fillAvailableData to restore answers, and binds the save button.
 * On click, validateAndPrepareData runs and the model either goes to the callback or a snackbar
 * appears.
 */
package com.bradetra.assessment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradetra.android.R;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.global.ViewUtils;
import com.bradetra.assessment.models.CitizenFeedback;
import com.google.android.material.snackbar.Snackbar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CommercialFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CommercialFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the model and onCreate reads it back; both sides
     * must use this same key.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Host listener that receives the filled model; it is only assigned when the attaching context
     * implements ExtraQuestionsCallback, otherwise it stays null.
     */
    ExtraQuestionsCallback<CitizenFeedback.CommercialArea> callback;
    /**
     * Model edited in place: its getters seed the radio groups, and its setters receive each
     * answered question on save.
     */
    CitizenFeedback.CommercialArea commercialArea;
    String[] ntYesNoArray;
    View q1, q2, q3, q4, q5, q6, q7, q8, q9;

    public CommercialFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the model as a Serializable argument, so the framework can hand it back through the
     * arguments bundle when it recreates the fragment.
     */
    public static CommercialFragment newInstance(CitizenFeedback.CommercialArea ca) {
        CommercialFragment fragment = new CommercialFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, ca);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was built without newInstance;
        // commercialArea then stays null.
        if (getArguments() != null) {
            commercialArea = (CitizenFeedback.CommercialArea) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof test checks only the raw interface, since the type argument is erased at
        // runtime.
        if (context instanceof ExtraQuestionsCallback) {
            callback = (ExtraQuestionsCallback<CitizenFeedback.CommercialArea>) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_commercial, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once and reused for all nine groups; each setup call also receives the
        // yes_no_options array alongside it.
        ntYesNoArray = getResources().getStringArray(R.array.nt_yes_no_options);
        // Each question view is looked up, given its label from cq1..cq9, and set up as a radio
        // group with the same pair of option arrays.
        q1 = view.findViewById(R.id.c1);
        Utils.getLayoutLabel(q1).setText(getString(R.string.cq1));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q1), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q2 = view.findViewById(R.id.c2);
        Utils.getLayoutLabel(q2).setText(getString(R.string.cq2));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q2), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q3 = view.findViewById(R.id.c3);
        Utils.getLayoutLabel(q3).setText(getString(R.string.cq3));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q3), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q4 = view.findViewById(R.id.c4);
        Utils.getLayoutLabel(q4).setText(getString(R.string.cq4));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q4), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q5 = view.findViewById(R.id.c5);
        Utils.getLayoutLabel(q5).setText(getString(R.string.cq5));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q5), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q6 = view.findViewById(R.id.c6);
        Utils.getLayoutLabel(q6).setText(getString(R.string.cq6));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q6), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q7 = view.findViewById(R.id.c7);
        Utils.getLayoutLabel(q7).setText(getString(R.string.cq7));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q7), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q8 = view.findViewById(R.id.c8);
        Utils.getLayoutLabel(q8).setText(getString(R.string.cq8));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q8), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        q9 = view.findViewById(R.id.c9);
        Utils.getLayoutLabel(q9).setText(getString(R.string.cq9));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q9), ntYesNoArray, getResources().getStringArray(R.array.yes_no_options));
        // Runs only after all nine views are assigned, because it reads each one's radio group.
        fillAvailableData();
        Button b = view.findViewById(R.id.next_button);
        b.setText(getString(R.string.Save));
        // Every question is validated on click; when all nine are answered, the same
        // commercialArea instance is passed to the callback, otherwise a short snackbar asks for
        // all details.
        b.setOnClickListener((view1) -> {
            if (validateAndPrepareData()) {
                callback.add(commercialArea);
            } else {
                Snackbar snackbar = Snackbar
                        .make(view1, Constants.ENTER_ALL_DETAILS, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /**
     * Copies each stored answer CA1..CA9 into the matching radio group.
     */
    private void fillAvailableData() {
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q1), commercialArea.getCA1());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q2), commercialArea.getCA2());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q3), commercialArea.getCA3());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q4), commercialArea.getCA4());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q5), commercialArea.getCA5());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q6), commercialArea.getCA6());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q7), commercialArea.getCA7());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q8), commercialArea.getCA8());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q9), commercialArea.getCA9());
    }

    /**
     * Checks all nine groups without stopping at the first gap and writes each selected value into
     * commercialArea as it goes. Example: if q3 and q7 are unanswered, the other seven setters
     * still run, so the model is partly updated, and the method returns false. It returns true
     * only when no group is left unselected.
     */
    private boolean validateAndPrepareData() {
        boolean error = false;
        if (ViewUtils.checkIfRgNotSelected(q1)) {
            error = true;
        } else {
            commercialArea.setCA1(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q1)));
        }
        if (ViewUtils.checkIfRgNotSelected(q2)) {
            error = true;
        } else {
            commercialArea.setCA2(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q2)));
        }
        if (ViewUtils.checkIfRgNotSelected(q3)) {
            error = true;
        } else {
            commercialArea.setCA3(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q3)));
        }
        if (ViewUtils.checkIfRgNotSelected(q4)) {
            error = true;
        } else {
            commercialArea.setCA4(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q4)));
        }
        if (ViewUtils.checkIfRgNotSelected(q5)) {
            error = true;
        } else {
            commercialArea.setCA5(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q5)));
        }
        if (ViewUtils.checkIfRgNotSelected(q6)) {
            error = true;
        } else {
            commercialArea.setCA6(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q6)));
        }
        if (ViewUtils.checkIfRgNotSelected(q7)) {
            error = true;
        } else {
            commercialArea.setCA7(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q7)));
        }
        if (ViewUtils.checkIfRgNotSelected(q8)) {
            error = true;
        } else {
            commercialArea.setCA8(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q8)));
        }
        if (ViewUtils.checkIfRgNotSelected(q9)) {
            error = true;
        } else {
            commercialArea.setCA9(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q9)));
        }
        return !error;
    }
}
