/*
 * Static helpers that read and write form widgets inside an inflated row view, finding each child
 * by a fixed resource id (label, value, spinner, r_group). Radio groups hold their answer in each
 * button's tag, with the visible text set apart from it, so setupGenericRadioGroup has to run
 * before setValueToGenericRadioGroup or getRGValue can match anything. The required-field and
 * radio checks report missing input by setting an error on the widget and returning null or true.
 * The remaining methods attach TextWatcher listeners that check or rewrite an EditText after each
 * edit.
 */
package com.bradetra.assessment.global;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.android.R;

public class ViewUtils {

    /**
     * Only this entry point tolerates a null row. A null label keeps the label's current text, but
     * the value is always passed on, null included.
     */
    public static void setLabelValue(View v,String label,String value){
        if(v==null){
            return;
        }
        setLabel(v,label);
        setValue(v,value);
    }

    /**
     * A null label is ignored, so the layout's own label text stays.
     */
    public static void setLabel(View v,String label){
        TextView lbl= v.findViewById(R.id.label);
        if(lbl!=null && label!=null) {
            lbl.setText(label);
        }
    }

    /**
     * The same R.id.value child is also returned as an EditText and as a picker TextView below.
     * The static type comes from the caller, so the widget must really be of the type the chosen
     * getter returns.
     */
    public static void setValue(View v,String value){
        TextView lbl=v.findViewById(R.id.value);
        if(lbl!=null) {
            lbl.setText(value);
        }
    }

    public static TextView getLayoutLabel(View v){
        return v.findViewById(R.id.label);
    }

    public static EditText getLayoutEditText(View v){
        return v.findViewById(R.id.value);
    }

    /**
     * A null value leaves the field as it is; an empty string clears it.
     */
    public static void setValueToEditText(View v,String value){
        if(value!=null){
            getLayoutEditText(v).setText(value);
        }
    }

    public static Spinner getSpinner(View v){
        return v.findViewById(R.id.spinner);
    }

    /**
     * The row is hidden and its field emptied, so any later read sees empty text rather than a
     * stale answer.
     */
    public static void hideTextField(View v){
        v.setVisibility(View.GONE);
        getLayoutEditText(v).getText().clear();
    }

    /**
     * The text is trimmed first, so input of only spaces counts as empty: "  " trims to "", the
     * field gets the REQUIRED error and null is returned. Otherwise the trimmed text is returned.
     */
    public static String getTextFieldValue(View v) {
        String value= getLayoutEditText(v).getText().toString().trim();
        if(value.length()>0){
            return value;
        }
        getLayoutEditText(v).setError(Constants.REQUIRED);
        return null;
    }

    public static TextView getPickerTextView(View v){
        return v.findViewById(R.id.value);
    }

    public static RadioGroup getRadioGroup(View v){
        return v.findViewById(R.id.r_group);
    }


    /**
     * -1 is RadioGroup's id for no checked button. The result is true when nothing is chosen. A
     * single-space error marks the label; choosing an answer clears it on the next call.
     */
    public static boolean checkIfRgNotSelected(View v){
        RadioGroup radioGroup=getRadioGroup(v);
        if(radioGroup.getCheckedRadioButtonId()== -1)
        {
            getLayoutLabel(v).setError(" ");
            return true;
        }
        getLayoutLabel(v).setError(null);
        return false;
    }

    /**
     * Value i goes to child i, so the group needs at least values.length RadioButton children.
     * Children past the array, and any whose value is null, are left as the layout set them.
     */
    public static void setupGenericRadioGroup(RadioGroup radioGroup, String[] values, String... labels){
        if(radioGroup!=null && values!=null && values.length>0) {
            for(int i=0;i<values.length;i++){
                if(values[i]!=null) {
                    radioGroup.getChildAt(i).setTag(values[i]);
                    radioGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    ((RadioButton)radioGroup.getChildAt(i)).setText(values[i]);
                }
            }
            // Labels replace only the shown text, and only when there is exactly one label per
            // value. For example, values {"1","2"} with labels {"Yes","No"} shows Yes/No, while
            // the tags stay "1"/"2" and getRGValue returns "1".
            if(labels!=null && labels.length==values.length) {
                for (int i = 0; i < labels.length; i++) {
                    if (labels[i] != null)
                        ((RadioButton)radioGroup.getChildAt(i)).setText(labels[i]);
                }
            }
        }
    }


    /**
     * Children are matched on their tag string, not their text. When no tag equals the value, the
     * current selection is unchanged.
     */
    public static void setValueToGenericRadioGroup(RadioGroup radioGroup, String value){
        if(radioGroup!=null && value!=null) {
            for(int i=0;i<radioGroup.getChildCount();i++){
                if(radioGroup.getChildAt(i)!=null && radioGroup.getChildAt(i).getTag()!=null  &&  radioGroup.getChildAt(i).getTag().toString().equals(value)){
                    ((RadioButton)radioGroup.getChildAt(i)).setChecked(true);
                }
            }
        }
    }


    /**
     * Returns the checked button's tag, the value stored by setupGenericRadioGroup, not its shown
     * label.
     */
    public static String getRGValue(RadioGroup radioGroup){
        if(radioGroup.getCheckedRadioButtonId()== -1)
        {
            return null;
        }
         return radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString();
    }

    /**
     * Unlike getRGValue, this returns the checked button's visible text.
     */
    public static String getRatingRGValue(RadioGroup radioGroup){
        if(radioGroup.getCheckedRadioButtonId()== -1)
        {
            return null;
        }
        return ((RadioButton)radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
    }

    /**
     * The value is parsed as a zero-based child position: "2" checks the third child. Text that is
     * not numeric throws NumberFormatException.
     */
    public static void setRatingRGValue(RadioGroup radioGroup,String value){
        if(value!=null) {
         ((RadioButton)radioGroup.getChildAt(Integer.valueOf(value))).setChecked(true);
        }
    }

    /**
     * After each edit, only the first character is checked. A digit from 0 to 5 sets the error and
     * empties the field, for example "5" is cleared while "9" stays. Clearing runs the watcher
     * again, but with length 0 it stops there.
     */
    public static void setMobileNumberValidator(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(editText.getText().length()>0)
                {
                    try
                    {
                        // A first character that is not a digit makes valueOf throw. The exception
                        // is caught below and the text is left as typed.
                        Integer validated=Integer.valueOf(Character.toString(editText.getText().charAt(0)));
                        if(validated<6){
                            editText.setError("Mobile Number cannot begin with 0-5");
                            editText.setText("");
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The range is checked only once there are two or more characters, so a first digit alone is
     * never flagged. For example, "1" gives no error, "17" and "100" get AGE_ERROR, and "18"
     * passes. The text itself is never changed.
     */
    public static void setAgeValidator(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try
                {
                    if(s.length()>1)
                    {
                        if(Integer.valueOf(s.toString())<18 || Integer.valueOf(s.toString())>99)
                            editText.setError(Constants.AGE_ERROR);
                    }
                }catch (NumberFormatException nfe){nfe.printStackTrace();}

            }
        });
    }

    /**
     * Writing the upper-cased text runs this watcher again, but the text then already equals its
     * upper case, so it stops. The cursor is moved to the end after every change, even an edit
     * made mid-text.
     */
    public static void forceUpperCase(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String capString=editable.toString();
                if (!capString.equals(capString.toUpperCase())) {
                    editText.setText(capString.toUpperCase());
                }
                editText.setSelection(editText.getText().length());
            }
        });
    }


    public static void forceAlphabetUpperCase(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            // Set while the delete key event is sent, so any pass of afterTextChanged in that
            // window skips the letter check and only upper-cases.
            boolean ignoreChange = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String capString=editable.toString();
                if (!ignoreChange) {
                    ignoreChange = true;
                    BaseInputConnection textFieldInputConnection = new BaseInputConnection(editText, true);
                    // Delete the last typed character when the text contains anything but letters
                    if (capString.length() > 0 && !Utils.ONLY_ALPHABETS.matcher(capString).matches()) {
                        // The delete is sent only while the field has focus. Without focus, text
                        // that is not all letters is kept and only upper-cased.
                        if (editText.hasFocus()) {
                            textFieldInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                            // The text the delete leaves runs this watcher again and is upper-cased
                            // there; the text captured here, with the rejected character, is not
                            // written back.
                            capString = capString.toUpperCase();
                        }
                    }
                    ignoreChange = false;
                }
                // Reached on every pass, so accepted input, and input changed while the field has
                // no focus, is upper-cased here.
                if (!capString.equals(capString.toUpperCase())) {
                    editText.setText(capString.toUpperCase());
                }
                editText.setSelection(editText.getText().length());
            }
        });

    }
}
