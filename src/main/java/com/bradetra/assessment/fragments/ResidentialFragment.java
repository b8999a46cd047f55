/*
 * Shows fifteen questions about a residential area as radio groups, restores answers already held
 * in a CitizenFeedback.ResidentialArea, and returns the updated model to the host through
 * ExtraQuestionsCallback on save. Fourteen groups use the yes/no option arrays. q8 uses the
 * sewage/septic arrays and controls q9, which is shown and required only when q8 holds the second
 * sewage/septic option. The model travels in the arguments bundle from newInstance to onCreate,
 * and the host is captured in onAttach. onViewCreated assigns the q1..q15 views before
 * fillAvailableData and the save button's validateAndPrepareData read them.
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
 * Use the {@link ResidentialFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResidentialFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreate for the serialized model.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Stays null unless the attaching context implements ExtraQuestionsCallback.
     */
    ExtraQuestionsCallback<CitizenFeedback.ResidentialArea> callback;
    /**
     * Model read by fillAvailableData and written by validateAndPrepareData; this same instance is
     * handed to the callback.
     */
    CitizenFeedback.ResidentialArea residentialArea;

    /**
     * Set up, restored and validated in the order q1, q8, q9, q10, q2..q7, q11..q15.
     */
    View q1, q2, q3, q4, q5, q6, q7, q8, q9, q10, q11, q12, q13, q14, q15;
    String[] ntYesNoArray;

    public ResidentialFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the model as a Serializable argument so it comes back through the arguments bundle
     * when the fragment is recreated.
     */
    public static ResidentialFragment newInstance(CitizenFeedback.ResidentialArea data) {
        ResidentialFragment fragment = new ResidentialFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, residentialArea stays null.
        if (getArguments() != null) {
            residentialArea = (CitizenFeedback.ResidentialArea) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the raw interface is checked, because the type argument is erased at runtime.
        if (context instanceof ExtraQuestionsCallback) {
            callback = (ExtraQuestionsCallback<CitizenFeedback.ResidentialArea>) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_residential, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared by every yes/no group; q8 alone gets the sewage/septic pair of arrays.
        ntYesNoArray = getResources().getStringArray(R.array.nt_yes_no_options);
        q1 = view.findViewById(R.id.r1);
        Utils.getLayoutLabel(q1).setText(getString(R.string.rq1));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q1), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        // Captured by the q8 listener below, which compares against its element at index 1.
        String[] ntSewageSeptic = getResources().getStringArray(R.array.nt_sewage_septic_options);
        q8 = view.findViewById(R.id.r8);
        Utils.getLayoutLabel(q8).setText(getString(R.string.rq8));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q8),
                getResources().getStringArray(R.array.nt_sewage_septic_options),
                getResources().getStringArray(R.array.sewage_septic_options));
        // The listener reads q9, which is assigned further down; this works because every check
        // change, including one caused by fillAvailableData, happens after that assignment.
        // Example: when q8's value equals ntSewageSeptic[1], q9 becomes visible; any other value
        // hides q9 and clears it, so a hidden q9 keeps no stale answer. If q8 is never checked,
        // the listener never runs and q9 keeps the visibility from the layout.
        Utils.getRadioGroup(q8).setOnCheckedChangeListener((radioGroup, i) -> {
            if (Utils.getRGValue(Utils.getRadioGroup(q8)).equals(ntSewageSeptic[1])) {
                q9.setVisibility(View.VISIBLE);
            } else {
                q9.setVisibility(View.GONE);
                Utils.getRadioGroup(q9).clearCheck();
            }
        });

        // Set up like the other yes/no questions; only q8's listener changes its visibility.
        q9 = view.findViewById(R.id.r9);
        Utils.getLayoutLabel(q9).setText(getString(R.string.rq9));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q9), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        q10 = view.findViewById(R.id.r10);
        Utils.getLayoutLabel(q10).setText(getString(R.string.rq10));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q10), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        // The remaining yes/no questions follow the same label-and-setup pattern with their rq
        // labels.
        q2 = view.findViewById(R.id.r2);
        Utils.getLayoutLabel(q2).setText(getString(R.string.rq2));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q2), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q3 = view.findViewById(R.id.r3);
        Utils.getLayoutLabel(q3).setText(getString(R.string.rq3));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q3), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q4 = view.findViewById(R.id.r4);
        Utils.getLayoutLabel(q4).setText(getString(R.string.rq4));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q4), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q5 = view.findViewById(R.id.r5);
        Utils.getLayoutLabel(q5).setText(getString(R.string.rq5));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q5), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q6 = view.findViewById(R.id.r6);
        Utils.getLayoutLabel(q6).setText(getString(R.string.rq6));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q6), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q7 = view.findViewById(R.id.r7);
        Utils.getLayoutLabel(q7).setText(getString(R.string.rq7));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q7), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));

        q11 = view.findViewById(R.id.r11);
        Utils.getLayoutLabel(q11).setText(getString(R.string.rq11));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q11), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q12 = view.findViewById(R.id.r12);
        Utils.getLayoutLabel(q12).setText(getString(R.string.rq12));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q12), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q13 = view.findViewById(R.id.r13);
        Utils.getLayoutLabel(q13).setText(getString(R.string.rq13));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q13), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q14 = view.findViewById(R.id.r14);
        Utils.getLayoutLabel(q14).setText(getString(R.string.rq14));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q14), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        q15 = view.findViewById(R.id.r15);
        Utils.getLayoutLabel(q15).setText(getString(R.string.rq15));
        Utils.setupGenericRadioGroup(Utils.getRadioGroup(q15), ntYesNoArray,
                getResources().getStringArray(R.array.yes_no_options));
        // Called once all fifteen views are assigned, since it reads every radio group.
        fillAvailableData();
        Button b = view.findViewById(R.id.next_button);
        b.setText(getString(R.string.Save));
        // Save passes residentialArea to the callback only when validation succeeds; otherwise a
        // short snackbar asks for all details.
        b.setOnClickListener((view1) -> {
            if (validateAndPrepareData()) {
                callback.add(residentialArea);
            } else {
                Snackbar snackbar = Snackbar
                        .make(view1, Constants.ENTER_ALL_DETAILS, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /**
     * Restores the RA values in setup order. q8 comes before q9, so if restoring q8 fires its
     * listener and clears q9, q9 is refilled afterwards from RA9.
     */
    private void fillAvailableData() {
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q1), residentialArea.getRA1());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q8), residentialArea.getRA8());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q9), residentialArea.getRA9());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q10), residentialArea.getRA10());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q2), residentialArea.getRA2());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q3), residentialArea.getRA3());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q4), residentialArea.getRA4());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q5), residentialArea.getRA5());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q6), residentialArea.getRA6());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q7), residentialArea.getRA7());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q11), residentialArea.getRA11());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q12), residentialArea.getRA12());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q13), residentialArea.getRA13());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q14), residentialArea.getRA14());
        Utils.setValueToGenericRadioGroup(Utils.getRadioGroup(q15), residentialArea.getRA15());
    }

    /**
     * Visits every question even after a gap and saves each selected answer into residentialArea,
     * so the model may be partly updated when it returns false.
     */
    private boolean validateAndPrepareData() {
        boolean error = false;
        if (ViewUtils.checkIfRgNotSelected(q1)) {
            error = true;
        } else {
            residentialArea.setRA1(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q1)));
        }

        // q8 must be answered. If its value is not the second sewage/septic option, RA9 becomes
        // null whatever q9 shows; if it is that option, q9 must be answered too and its value goes
        // to RA9. Example: q8 set to that option with q9 empty sets error, while q8 set to any
        // other option with q9 empty passes this block.
        if (!ViewUtils.checkIfRgNotSelected(q8)) {
            residentialArea.setRA8(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q8)));
            // This index must stay in step with the listener's ntSewageSeptic[1], so that q9 is
            // required exactly when it is shown.
            if (!residentialArea.getRA8().equals(getResources().getStringArray(R.array.nt_sewage_septic_options)[1])) {
                residentialArea.setRA9(null);
            } else if (!ViewUtils.checkIfRgNotSelected(q9)) {
                residentialArea.setRA9(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q9)));
            } else {
                error = true;
            }
        } else {
            error = true;
        }

        // Each remaining question is required; an unselected group sets error without stopping the
        // later checks.
        if (ViewUtils.checkIfRgNotSelected(q10)) {
            error = true;
        } else {
            residentialArea.setRA10(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q10)));
        }

        if (ViewUtils.checkIfRgNotSelected(q2)) {
            error = true;
        } else {
            residentialArea.setRA2(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q2)));
        }
        if (ViewUtils.checkIfRgNotSelected(q3)) {
            error = true;
        } else {
            residentialArea.setRA3(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q3)));
        }
        if (ViewUtils.checkIfRgNotSelected(q4)) {
            error = true;
        } else {
            residentialArea.setRA4(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q4)));
        }
        if (ViewUtils.checkIfRgNotSelected(q5)) {
            error = true;
        } else {
            residentialArea.setRA5(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q5)));
        }
        if (ViewUtils.checkIfRgNotSelected(q6)) {
            error = true;
        } else {
            residentialArea.setRA6(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q6)));
        }
        if (ViewUtils.checkIfRgNotSelected(q7)) {
            error = true;
        } else {
            residentialArea.setRA7(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q7)));
        }
        if (ViewUtils.checkIfRgNotSelected(q11)) {
            error = true;
        } else {
            residentialArea.setRA11(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q11)));
        }
        if (ViewUtils.checkIfRgNotSelected(q12)) {
            error = true;
        } else {
            residentialArea.setRA12(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q12)));
        }
        if (ViewUtils.checkIfRgNotSelected(q13)) {
            error = true;
        } else {
            residentialArea.setRA13(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q13)));
        }
        if (ViewUtils.checkIfRgNotSelected(q14)) {
            error = true;
        } else {
            residentialArea.setRA14(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q14)));
        }
        if (ViewUtils.checkIfRgNotSelected(q15)) {
            error = true;
        } else {
            residentialArea.setRA15(ViewUtils.getRGValue(ViewUtils.getRadioGroup(q15)));
        }
        // True only when every question passed, with q9 exempt unless q8 holds the second
        // sewage/septic option.
        return !error;
    }
}
