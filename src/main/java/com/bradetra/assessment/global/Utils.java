/*
 * Static helpers shared across the app's screens: building and parsing a "BASIC" Base64 credential
 * string, hashing text to hex, logging long strings in chunks, formatting timestamps, deleting
 * directory trees, and fixed lookup tables of regions and sector labels. Most of the other helpers
 * work on form layouts that are expected to hold views with the ids label, value, spinner and
 * r_group, and they read values, set them, hide fields and flag errors. Radio groups are handled
 * three ways: yes/no by button id, generic by child tag, and rating by child index or button text.
 * A value stored through one setter must be read back with the matching getter. Apart from
 * constants, the only shared state is one date formatter.
 */
package com.bradetra.assessment.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditCenterConstants;
import com.bradetra.assessment.models.DeviceInfo;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Permission request codes. requestPermission hands whichever code it is given to
     * ActivityCompat.requestPermissions, and the activity's result callback receives that same
     * code back.
     */
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_STORAGE = 102;
    public static final int REQUEST_CAMERA= 103;
    private static final String TAG = "Utils";

    /**
     * Joins user name and password with a colon and Base64-encodes the bytes. With DEFAULT flags,
     * Android's encoder also appends a newline and wraps long output. It then prefixes "BASIC ".
     * For example, "ab" and "cd" become "ab:cd", which encodes to "BASIC YWI6Y2Q=" followed by a
     * newline.
     */
    public static String encodeSerializedData(String userName, String passWord) {
        String modCred = userName + ":" + passWord;
        byte[] modCredBytes = modCred.getBytes();
        String base64 = new String(Base64.encode(modCredBytes, Base64.DEFAULT));
        return "BASIC " + base64;
    }

    /**
     * Inverse of encodeSerializedData, but it returns only the text after the first colon; the
     * user name is split into arr[0] and then dropped. The result is null if the prefix is not
     * "BASIC " (in any case), if there is no colon, or if anything throws. Because the split is at
     * the first colon, a password may contain colons but a user name cannot. For example, "BASIC
     * YWI6Y2Q=" decodes to "ab:cd" and returns "cd".
     */
    public static String decodeSerializedData(String data) {
        String modCred;
        byte[] modCredbytes;
        String passWord;
        try {
            // Throws for null input or input shorter than six characters; the catch below turns
            // that into null.
            String authentication = data.substring(0, 6);
            if ("BASIC ".equalsIgnoreCase(authentication)) {
                String base64 = data.substring(6);
                // Malformed Base64 makes decode throw IllegalArgumentException, which also ends in
                // the null return.
                modCredbytes = Base64.decode(base64, Base64.DEFAULT);
                modCred = new String(modCredbytes);
                int pos = modCred.indexOf(":");
                if (pos != -1) {
                    String[] arr = new String[2];
                    arr[0] = modCred.substring(0, pos);
                    arr[1] = modCred.substring(pos + 1);
                    passWord = arr[1];
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
        return passWord;
    }
    /**
     * Feeds the string's bytes into MD5 and prints the 16-byte digest as 32 uppercase hex digits.
     */
    public static String createMD5(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        }
        byte[] bytes = str.getBytes();
        digest.update(bytes, 0, bytes.length);
        // BigInteger(1, ...) reads the digest as a positive number, and %032X left-pads with
        // zeros, so leading zero bytes still give exactly 32 digits.
        return String.format("%1$032X", new BigInteger(1, digest.digest()));
    }

    /**
     * Logs str in 1000-character pieces, each with the "largeJson" prefix. The loop runs
     * length/1000 + 1 times. For length 2500 it logs [0,1000), [1000,2000) and [2000,2500). For a
     * length that is an exact multiple, such as 2000, the last pass logs just the prefix with an
     * empty piece. An empty string gives one prefix-only line.
     */
    public static void logLargeString(String str) {
        int chunkCount = str.length() / 1000;
        for (int i = 0; i <= chunkCount; i++) {
            int max = 1000 * (i + 1);
            if (max >= str.length()) {
                systemOutPrintLine("largeJson" +str.substring(1000 * i, str.length()));
            } else {
                systemOutPrintLine("largeJson" +str.substring(1000 * i, max));
            }
        }
    }

    /**
     * Writes at debug level with an empty tag, so these lines can't be filtered by tag.
     */
    public static void systemOutPrintLine(String str) {
        Log.d("", str);
    }

    /**
     * Builds a new HashMap on every call, keyed by region name, with values taken from
     * AuditCenterConstants. The map holds the same array references as those fields, so changing
     * an array through the map changes the constant too. Lookups are case-sensitive and must use
     * the spellings given here exactly.
     */
    public static Map<String, String[]> loadDistricts() {
        Map<String, String[]> districts = new HashMap<String, String[]>();
        districts.put("Andaman and Nicobar Islands", AuditCenterConstants.districts_anb_island);
        districts.put("Andhra Pradesh", AuditCenterConstants.districts_ap);
        districts.put("Arunachal Pradesh", AuditCenterConstants.districts_arunachal);
        districts.put("Assam", AuditCenterConstants.districts_assam);
        districts.put("Bihar", AuditCenterConstants.districts_bihar);
        districts.put("Chandigarh", AuditCenterConstants.districts_chandigarh);
        districts.put("Chhattisgarh", AuditCenterConstants.districts_chattisghar);
        districts.put("Dadra and Nagar Haveli", AuditCenterConstants.districts_dabra_nagar);
        districts.put("Daman and Diu", AuditCenterConstants.districts_daman_diu);
        districts.put("Delhi", AuditCenterConstants.districts_delhi);
        districts.put("Goa", AuditCenterConstants.districts_goa);
        districts.put("Gujarat", AuditCenterConstants.districts_gujrat);
        districts.put("Haryana", AuditCenterConstants.districts_haryana);
        districts.put("Himachal Pradesh", AuditCenterConstants.districts_himachal);
        districts.put("Jammu and Kashmir", AuditCenterConstants.districts_Jammu_Kashmir);
        districts.put("Jharkhand", AuditCenterConstants.districts_jharkhand);
        districts.put("Karnataka", AuditCenterConstants.districts_karnataka);
        districts.put("Kerala", AuditCenterConstants.districts_kerala);
        districts.put("Lakshadweep", AuditCenterConstants.districts_lakshdweep);
        districts.put("Madhya Pradesh", AuditCenterConstants.districts_madya_pradesh);
        districts.put("Maharashtra", AuditCenterConstants.districts_maha_rastra);
        districts.put("Manipur", AuditCenterConstants.districts_manipur);
        districts.put("Meghalaya", AuditCenterConstants.districts_meghalaya);
        districts.put("Mizoram", AuditCenterConstants.districts_mizoram);
        districts.put("Nagaland", AuditCenterConstants.districts_nagaland);
        districts.put("Orissa", AuditCenterConstants.districts_odisha);
        districts.put("Pondicherry", AuditCenterConstants.districts_pandichery);
        districts.put("Punjab", AuditCenterConstants.districts_punjab);
        districts.put("Rajasthan", AuditCenterConstants.districts_rajasthan);
        districts.put("Sikkim", AuditCenterConstants.districts_sikkim);
        districts.put("Tamil Nadu", AuditCenterConstants.districts_tamil_nadu);
        districts.put("Telangana", AuditCenterConstants.districts_tg);
        districts.put("Tripura", AuditCenterConstants.districts_tripura);
        districts.put("Uttaranchal", AuditCenterConstants.districts_uttarakhand);
        districts.put("Uttar Pradesh", AuditCenterConstants.districts_uttar_pradesh);
        districts.put("West Bengal", AuditCenterConstants.districts_west_bengal);
        return districts;
    }

    /**
     * Returns a new list each call. Position 0 is the "Select" placeholder, and each real entry is
     * a two-digit code, a hyphen and a description. The codes skip numbers (there is no 04, for
     * instance), so a list position can't be turned into a code arithmetically. Read the code from
     * the text before the first hyphen.
     */
    public static List<String> loadSectors(){
        List<String> list = new ArrayList<>();
        list.add("Select");
        list.add("01-Crop and animal production, hunting and related service activities");
        list.add("02-Forestry and logging");
        list.add("03-Fishing and aquaculture");
        list.add("05-Mining of coal and lignite");
        list.add("06-Extraction of crude petroleum and natural gas");
        list.add("07-Mining of metal ores");
        list.add("08-Other mining and quarrying");
        list.add("09-Mining support service activities");
        list.add("10-Manufacture of food products");
        list.add("11-Manufacture of beverages");
        list.add("12-Manufacture of tobacco products");
        list.add("13-Manufacture of textiles");
        list.add("14-Manufacture of wearing apparel");
        list.add("15-Manufacture of leather and related products");
        list.add("16-Manufacture of wood and products of wood and cork, except furniture; manufacture of articles of straw and plaiting materials");
        list.add("17-Manufacture of paper and paper products");
        list.add("18-Printing and reproduction of recorded media");
        list.add("19-Manufacture of coke and refined petroleum products");
        list.add("20-Manufacture of chemicals and chemical products");
        list.add("21-Manufacture of pharmaceuticals, medicinal chemical and botanical products");
        list.add("22-Manufacture of rubber and plastics products");
        list.add("23-Manufacture of other non-metallic mineral products");
        list.add("24-Manufacture of basic metals");
        list.add("25-Manufacture of fabricated metal products, except machinery and equipment");
        list.add("26-Manufacture of computer, electronic and optical products");
        list.add("27-Manufacture of electrical equipment");
        list.add("28-Manufacture of machinery and equipment n.e.c.");
        list.add("29-Manufacture of motor vehicles, trailers and semi-trailers");
        list.add("30-Manufacture of other transport equipment");
        list.add("31-Manufacture of furniture");
        list.add("32-Other manufacturing");
        list.add("33-Repair and installation of machinery and equipment");
        list.add("35-Electricity, gas, steam and air conditioning supply");
        list.add("36-Water collection, treatment and supply");
        list.add("37-Sewerage");
        list.add("38-Waste collection, treatment and disposal activities; materials recovery");
        list.add("39-Remediation activities and other waste management services");
        list.add("41-Construction of buildings");
        list.add("42-Civil engineering");
        list.add("43-Specialized construction activities");
        list.add("45-Wholesale and retail trade and repair of motor vehicles and motorcycles");
        list.add("46-Wholesale trade, except of motor vehicles and motorcycles");
        list.add("47-Retail trade, except of motor vehicles and motorcycles");
        list.add("49-Land transport and transport via pipelines");
        list.add("50-Water transport");
        list.add("51-Air transport");
        list.add("52-Warehousing and support activities for transportation");
        list.add("53-Postal and courier activities");
        list.add("55-Accommodation");
        list.add("56-Food and beverage service activities");
        list.add("58-Publishing activities");
        list.add("59-Motion picture, video and television programme production, sound recording and music publishing activities.");
        list.add("60-Programming and broadcasting activities");
        list.add("61-Telecommunications");
        list.add("62-Computer programming, consultancy and related activities");
        list.add("63-Information service activities");
        list.add("64-Financial service activities, except insurance and Pension funding");
        list.add("65-Insurance, reinsurance and pension funding, except compulsory social security");
        list.add("66-Other financial activities");
        list.add("68-Real estate activities");
        list.add("69-Legal and accounting activities");
        list.add("70-Activities of head offices; management consultancy activities");
        list.add("71-Architecture and engineering activities; technical testing and analysis");
        list.add("72-Scientific research and development");
        list.add("73-Advertising and market research");
        list.add("74-Other professional, scientific and technical activities");
        list.add("75-Veterinary activities");
        list.add("77-Rental and leasing activities");
        list.add("78-Employment activities");
        list.add("79-Travel agency, tour operator and other reservation service activities");
        list.add("80-Security and investigation activities");
        list.add("81-Services to buildings and landscape activities");
        list.add("82-Office administrative, office support and other business support activities");
        list.add("84-Public administration and defence; compulsory social security");
        list.add("85-Education");
        list.add("86-Human health activities");
        list.add("87-Residential care activities");
        list.add("88-Social work activities without accommodation");
        list.add("90-Creative, arts and entertainment activities");
        list.add("91-Libraries, archives, museums and other cultural activities");
        list.add("92-Gambling and betting activities");
        list.add("93-Sports activities and amusement and recreation activities");
        list.add("94-Activities of membership organizations");
        list.add("95-Repair of computers and personal and household goods");
        list.add("96-Other personal service activities");
        list.add("97-Activities of households as employers of domestic personnel");
        list.add("98-Undifferentiated goods");
        list.add("99-Activities of extraterritorial organizations and bodies");
        return list;
    }

    /**
     * HH gives a 24-hour hour and a adds an AM/PM marker, so hour 13 prints as "13 ... PM".
     * Locale.ENGLISH keeps that marker in English whatever the device locale is. The device's
     * default time zone applies.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.ENGLISH);
    /**
     * Matches only a whole string of one or more ASCII letters or spaces. An empty string, digits,
     * punctuation and accented letters all fail.
     */
    public static final Pattern ONLY_ALPHABETS = Pattern.compile("^[a-zA-Z ]+$");

    /**
     * Reads timeStamp as decimal milliseconds since the epoch, so a value in seconds lands near
     * 1970. Long.parseLong throws NumberFormatException for null as well as for non-numeric text,
     * so both return "".
     */
    public static String getDateFromTimestamp(String timeStamp) {
        try {
            return DATE_FORMAT.format(new Date(Long.parseLong(timeStamp)));
        } catch (NumberFormatException ex) {
            return "";
        }
    }

    /**
     * A null path returns false without touching the file system.
     */
    public static boolean removeDirectoryAndContents(String path) {
        if (path == null) {
            return false;
        }
        File directory = new File(path);
        return removeDirectoryAndContents(directory);
    }

    /**
     * Deletes depth-first: files first, sub-directories through recursion, then the directory
     * itself. Failures on children are ignored, but any child left behind makes the final delete
     * fail, so the result is false. A path that doesn't exist skips the loop and returns
     * directory.delete(), which is false.
     */
    public static boolean removeDirectoryAndContents(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return true;    // not a directory or it could not be listed
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    removeDirectoryAndContents(files[i]);   // recursively delete sub-directory contents
                } else {
                    files[i].delete();
                }
            }
        }
        // Only this last delete decides the return value; the results of the recursive calls and
        // the file deletes above are discarded.
        return directory.delete();
    }

    /**
     * True only for a non-null string that has at least one character left after trim, which
     * strips every character at or below the space character.
     */
    public static boolean isValidString(String inputData) {
        return inputData != null && inputData.trim().length() > 0;
    }


    //Helper Methods
    public static TextView getLayoutLabel(View layout) {
        // findViewById returns null when the layout has no view with this id, so callers that
        // chain a call onto the result need the id to be present.
        return layout.findViewById(R.id.label);
    }

    public static EditText getLayoutEditText(View layout) {
        return layout.findViewById(R.id.value);
    }

    public static void setValueToEditText(View layout, String value) {
        // A null value leaves the current text unchanged, while an empty string clears it.
        if (value != null) {
            getLayoutEditText(layout).setText(value);
        }
    }

    public static void hideTextField(View layout) {
        // GONE takes the field out of the layout. Clearing the text means a hidden field reads as
        // empty, so getTextFieldValue on it returns null and sets the required error.
        layout.setVisibility(View.GONE);
        getLayoutEditText(layout).setText("");
    }

    public static Spinner getSpinner(View spinnerLayout){
        return spinnerLayout.findViewById(R.id.spinner);
    }

    public static void hideRadioGroup(View rgLayout){
        // Does nothing when the layout is null or has no r_group, so such a layout stays visible.
        if (rgLayout!=null && getRadioGroup(rgLayout)!=null){
            rgLayout.setVisibility(View.GONE);
            // With no button checked, getRGValue, getRatingRGValue and getYesNoRGValue all return
            // null for this group afterwards.
            getRadioGroup(rgLayout).clearCheck();
        }
    }

    /**
     * Wraps one LengthFilter in an array. Passing it to setFilters replaces every filter already
     * on the field, not only an earlier length limit.
     */
    public static InputFilter[] getMaxLengthFilter(int length){
        InputFilter[] editFilters = new InputFilter[1];
        editFilters[0] = new InputFilter.LengthFilter(length);
        return editFilters;
    }

    /**
     * Returns the trimmed text, so " ab " yields "ab". Whitespace-only text counts as empty: it
     * sets Constants.REQUIRED as the field's error and returns null. This requires a value view in
     * the layout.
     */
    public static String getTextFieldValue(View layout) {
        String value = getLayoutEditText(layout).getText().toString().trim();
        if (value.length() > 0 ) {
            return value;
        }
        getLayoutEditText(layout).setError(Constants.REQUIRED);
        return null;
    }

    /**
     * Maps the checked button id to Constants.YES or NO. A null group, no selection (id -1) or any
     * other checked button gives null.
     */
    public static String getYesNoRGValue(RadioGroup yesNoRadioGroup) {
        if(yesNoRadioGroup==null)
            return null;
        String selectedValue = null;
        int selectedId = yesNoRadioGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.yes) {
            selectedValue = Constants.YES;
        } else if (selectedId == R.id.no) {
            selectedValue = Constants.NO;
        }
        return selectedValue;
    }

    /**
     * The switch compares exactly, so it is case-sensitive. Any value other than Constants.YES or
     * NO leaves the current selection as it is, rather than clearing it.
     */
    public static void setYesNoRGValue(RadioGroup rgYesNo, String value){
        if (rgYesNo!=null && value!=null){
            switch (value) {
                case Constants.YES:
                    rgYesNo.check(R.id.yes);
                    break;
                case Constants.NO:
                    rgYesNo.check(R.id.no);
                    break;
            }
        }
    }

    public static RadioGroup getRadioGroup(View layout) {
        return layout.findViewById(R.id.r_group);
    }

    /**
     * Returns the installed package's versionName, which can itself be null if the package
     * declares none. It falls back to the R.string.version resource when the lookup fails or
     * returns no PackageInfo.
     */
    public static String getAppVersionName(Context mContext) {
        String version = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (pInfo != null) {
                version = pInfo.versionName;
            } else {
                version = mContext.getResources().getString(R.string.version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = mContext.getResources().getString(R.string.version);
        }
        return version;
    }

    /**
     * Builds a DeviceInfo from the ANDROID_ID setting plus Build fields. The OS version combines
     * the os.version system property with the build incremental, as "<os.version>
     * (<incremental>)", and the model is written as "<model> (<product>)".
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo;
        try {
            deviceInfo = new DeviceInfo(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            deviceInfo.setOsVersion(System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")");
            deviceInfo.setApiLevel(Build.VERSION.SDK_INT);
            deviceInfo.setDevice(Build.DEVICE);
            deviceInfo.setModelProduct(Build.MODEL + " (" + Build.PRODUCT + ")");
            deviceInfo.setManufacturer(Build.MANUFACTURER);
        } catch (Exception e) {
            // Any exception while gathering these values makes the method return null instead of a
            // partly filled object, so callers must check for null.
            deviceInfo = null;
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Decodes the Base64 text to bytes and then to a bitmap. Invalid Base64 throws
     * IllegalArgumentException out of this method. Bytes that aren't an image make decodeByteArray
     * return null, which clears the image, yet the view is still made visible. FIT_XY stretches
     * the bitmap to the view's bounds without keeping its aspect ratio.
     */
    public static void setPhoto(ImageView imageView, String base64Image) {
        byte[] imageAsBytes = Base64.decode(base64Image, Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(View.VISIBLE);
    }

    public static void requestPermission(final Activity mActivity, final String permission, final int reqCode, String message){
        // When the system says a rationale should be shown, the request is delayed until the user
        // taps OK in a dialog that can't be cancelled. Otherwise permission is requested at once.
        // Either way, the outcome reaches the activity's permission result callback tagged with
        // reqCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            new AlertDialog.Builder(mActivity)
                    .setMessage((message!=null ? message : "App needs the permission to proceed"))
                    .setCancelable(false)
                    .setPositiveButton(mActivity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, reqCode);
                        }
                    })
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, reqCode);
        }
    }

    /**
     * Child i takes tagArray[i] as both its tag and its label, and null entries leave that child
     * untouched. The group must have at least tagArray.length children, and all of them must be
     * RadioButtons, or getChildAt and the cast fail.
     */
    public static void setupGenericRadioGroup(RadioGroup parentLayout, String[] tagArray, String... valuesArray){
        if (parentLayout!=null && tagArray!=null && tagArray.length>0){
            for (int i = 0; i < tagArray.length; i++) {
                if (tagArray[i]!=null) {
                    parentLayout.getChildAt(i).setTag(tagArray[i]);
                    parentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    ((RadioButton)parentLayout.getChildAt(i)).setText(tagArray[i]);
                }
            }
            // Display texts are replaced only when valuesArray is the same length as tagArray;
            // tags stay as they were. For example, tags {"1","2"} with values {"Low","High"} show
            // Low and High, while getRGValue still returns "1" or "2".
            if (valuesArray!=null && (valuesArray.length == tagArray.length)){
                for (int i=0; i<valuesArray.length; i++){
                    if (valuesArray[i]!=null){
                        ((RadioButton)parentLayout.getChildAt(i)).setText(valuesArray[i]);
                    }
                }
            }

        }
    }

    /**
     * Checks every child whose tag string equals the value. Checking a RadioButton inside a
     * RadioGroup unchecks the others, so if several tags match, the last one wins. No match leaves
     * the selection unchanged.
     */
    public static void setValueToGenericRadioGroup(RadioGroup radioGroup, String whichValueToSelect) {
        if (radioGroup != null && whichValueToSelect != null) {
            for (int n = 0; n < radioGroup.getChildCount(); n++) {
                if (radioGroup.getChildAt(n) != null &&
                        radioGroup.getChildAt(n).getTag() != null &&
                        radioGroup.getChildAt(n).getTag().toString().equals(whichValueToSelect)) {
                    ((RadioButton) radioGroup.getChildAt(n)).setChecked(true);

                }
            }
        }
    }

    /**
     * Returns true when nothing is checked and puts an error on the label. A single-space message
     * shows the error marker with almost no text. Otherwise it clears the label's error and
     * returns false. The layout must contain both r_group and label.
     */
    public static boolean checkIfRgNotSelected(View layoutWithRadioGroup){
        if (getRadioGroup(layoutWithRadioGroup).getCheckedRadioButtonId()==-1){
            getLayoutLabel(layoutWithRadioGroup).setError(" ");
            return true;
        }else {
            getLayoutLabel(layoutWithRadioGroup).setError(null);
            return false;
        }
    }

    /**
     * Returns the checked button's tag, which pairs it with setupGenericRadioGroup and
     * setValueToGenericRadioGroup. A checked button without a tag throws.
     */
    public static String getRGValue(RadioGroup radioGroup) {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            return null;
        } else {
            return radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString();
        }
    }

    /**
     * After each edit, a first character from 0 to 5 shows an error and empties the field. A
     * non-digit first character makes Integer.valueOf throw; that is caught and the text is kept.
     * Clearing the field fires afterTextChanged again, but the length check then makes it a no-op,
     * so this doesn't loop.
     */
    public static void setMobileNumberValidator(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (editText.getText().length() > 0) {
                    try {
                        int i = Integer.valueOf(Character.toString(editText.getText().charAt(0)));
                        if (i < 6) {
                            editText.setError("Mobile Number cannot begin with 0-5");
                            editText.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks only once the text has at least two characters, so a single digit is never flagged. A
     * value below 18 or above 99, such as "17" or "100", sets Constants.AGE_ERROR but keeps the
     * text. Non-numeric text is caught and ignored.
     */
    public static void setAgeValidator(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 1) {
                        if (Integer.valueOf(s.toString()) < 18 || Integer.valueOf(s.toString()) > 99) {
                            editText.setError(Constants.AGE_ERROR);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null input returns null. A case-insensitive match against the Constants language names
     * returns a two-letter language code. Any other name falls through to "en".
     */
    public static String getLocale(String selectedLanguage){
        String code = "en";
        if (selectedLanguage == null)
            return null;
        if (selectedLanguage.equalsIgnoreCase(Constants.TELUGU)) {
            code = "te";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.HINDI)) {
            code = "hi";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.ORIYA)) {
            code = "or";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.KANNADA)) {
            code = "kn";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.BENGALI)) {
            code = "bn";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.ASSAMESE)) {
            code = "as";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.MARATHI)) {
            code = "mr";
        }else if (selectedLanguage.equalsIgnoreCase(Constants.MALAYALAM)) {
            code = "ml";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.PUNJABI)) {
            code = "pa";
        }else if (selectedLanguage.equalsIgnoreCase(Constants.GUJARATI)) {
            code = "gu";
        } else if (selectedLanguage.equalsIgnoreCase(Constants.TAMIL)) {
            code = "ta";
        }
        return code;
    }

    /**
     * Returns the checked button's visible text, not its tag. It only round-trips with
     * setRatingRGValue when each button's text equals its own child index, for example "0" to "5"
     * at positions 0 to 5.
     */
    public static String getRatingRGValue(RadioGroup radioGroup) {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            return null;
        } else {
            return ((RadioButton)radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
        }
    }

    /**
     * Treats ratingValue as a child index and checks that child. Null or non-numeric input throws
     * NumberFormatException inside the try, so rating stays -1 and nothing changes. The value must
     * lie from 0 to childCount-1, and the child must be a RadioButton.
     */
    public static void setRatingRGValue(RadioGroup radioGroup, String ratingValue) {
        int rating = -1;
        try {
            rating = Integer.valueOf(ratingValue);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // -1 serves as the "nothing parsed" marker, so an input of "-1" is also ignored.
        if (rating!=-1) {
            RadioButton ratingRb = (RadioButton) radioGroup.getChildAt(rating);
            ratingRb.setChecked(true);
        }
    }
}
