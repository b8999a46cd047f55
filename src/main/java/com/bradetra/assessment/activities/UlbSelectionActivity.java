/*
 * Lets an assessor pick a ULB from the login details and, if that ULB has no selfie on record,
 * capture a location-tagged selfie before continuing. Choosing a ULB first checks its scheduled
 * date. Tapping the selfie box fetches the location through LocationFetcher, then launches the
 * camera into a new MediaStore entry; the captured image is shown, encoded to base64 and stored in
 * the shared selfie object. Next either uploads the selfie on a background thread, whose result
 * reaches the main thread through serviceHandler and the shared response field, or saves the
 * request to shared preferences when offline. Both success paths mark the ULB as done and return
 * its code as the activity result.
 */
package com.bradetra.assessment.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetra.android.R;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.PhotoInformation;
import com.bradetra.assessment.models.UlbProfile;
import com.bradetra.assessment.service.LocationFetcher;
import com.bradetra.assessment.service.RestHelper;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.assessment.service.ServiceResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class UlbSelectionActivity extends BaseActivity {
    /**
     * Holds the login details list without the "Select" placeholder; onNextClicked and
     * isSelfieSubmittedForUlb search it by ULB code.
     */
    List<UlbProfile> ulbs;
    /**
     * Preferences file where offline selfie requests are stored as JSON, one entry per ULB code.
     */
    public static final String PREFS_SELFIE_DATA = "SELFIE_DATA";

    View ulbSpinner;
    /**
     * Matched in onActivityResult to recognise the selfie capture.
     */
    private static final int TAKE_ASSESSOR_PHOTO_REQUEST = 11;
    View assessorSelfieContainer;
    /**
     * Filled by onActivityResult; its photo stays null until a capture is displayed, and
     * onNextClicked checks for that before uploading.
     */
    PhotoInformation selfie = new PhotoInformation();
    /**
     * Set when a usable fix arrives; once both are set, later taps reuse them and skip the
     * location lookup.
     */
    String latitude, longitude;
    /**
     * MediaStore entry the camera writes into; replaced if the camera returns its own data URI.
     */
    private Uri currImageUri;
    LocationFetcher.LocationResultCallback locationResultCallback = new LocationFetcher.LocationResultCallback() {

        @Override
        public void onLocationObtained(Location location) {
            // Dismisses the loading screen shown by findCurrentLocation, whatever the outcome.
            hideLoadingScreen();
            // A zero in either coordinate counts as a failed fix, e.g. latitude 12.9 with
            // longitude 0 goes to the retry dialog.
            if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                gettingLocationFailedDialog(Constants.LOCATION_CAPTURING_FAILED_MESSAGE);
                return;
            }

            try {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                // The camera opens only after the coordinates are stored, so the selfie is tagged
                // with them.
                startCamera();
            } catch (Exception e) {
                Log.e("ReviewAudit", e.getMessage());
            }
        }

        @Override
        public void onConnectionFailure(String failureMessage) {
            gettingLocationFailedDialog(failureMessage);

        }

        @Override
        public void onLocationUpdateFailure() {
            gettingLocationFailedDialog(getString(R.string.failed_to_get_location));
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ulb_selection);
        configureViews();
    }

    private void configureViews() {
        // Read once when the views are set up.
        ulbs = getApp().getLoginDetails().getUlbs();
        ulbSpinner = findViewById(R.id.ulb_spinner);
        Utils.getLayoutLabel(ulbSpinner).setText(R.string.ULB);

        assessorSelfieContainer = findViewById(R.id.assessor_image);
        // Stays hidden until a ULB without a submitted selfie is selected.
        assessorSelfieContainer.setVisibility(View.GONE);
        ((TextView) assessorSelfieContainer.findViewById(R.id.image_name)).setText(R.string.assessor_selfie);
        // Location comes first: the camera is launched only once coordinates exist.
        assessorSelfieContainer.setOnClickListener(v -> {
            if (latitude != null && longitude != null) {
                startCamera();
            } else {
                findCurrentLocation();
            }
        });

        prepareUlbsSpinner();
    }

    public void onNextClicked(View v) {
        // Validation only requires a selected ULB; the selfie check happens per matching ULB
        // below.
        if (validateAndPrepareData()) {
            // The loop does not stop at the first match, so every entry with the selected code is
            // acted on.
            for (UlbProfile u : ulbs) {
                if (u.getUlbCode().equals(selectedUlb)) {
                    // A ULB whose selfie is already recorded returns at once without uploading
                    // anything.
                    if (u.isSelfieSubmitted()) {
                        returnResult();
                    } else if (selfie != null && selfie.getPhoto() != null) {
                        submitSelfie(u.getUlbCode());
                    } else {
                        shortToast("Please capture selfie");
                    }
                }
            }

        } else {
            shortToast(Constants.ENTER_ALL_DETAILS);
        }
    }

    /**
     * A null code returns true so the placeholder hides the selfie box; a code not in the list
     * returns false.
     */
    public boolean isSelfieSubmittedForUlb(String ulbCode) {
        if (ulbCode == null)
            return true;
        boolean result = false;
        for (UlbProfile u : ulbs) {
            if (u.getUlbCode().equals(ulbCode)) {
                result = u.isSelfieSubmitted();
                break;
            }
        }

        return result;
    }

    private void returnResult() {
        // Marks the first matching unsubmitted entry and persists it with updateDetails; entries
        // already marked are left alone, so nothing is saved again.
        for (UlbProfile u : getApp().getLoginDetails().getUlbs()) {
            if (u.getUlbCode().equals(selectedUlb) && !u.isSelfieSubmitted()) {
                u.setSelfieSubmitted(true);
                getApp().updateDetails();
                break;
            }
        }

        // The caller receives the chosen ULB code under Constants.SELECTED_ULB.
        Intent intent = new Intent();
        intent.putExtra(Constants.SELECTED_ULB, selectedUlb);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void prepareUlbsSpinner() {
        // A copy, so inserting the placeholder leaves the login details list and the ulbs field
        // unchanged.
        final ArrayList<UlbProfile> ulbs = new ArrayList<>(getApp().getLoginDetails().getUlbs());
        // onItemSelected treats any entry named "Select", ignoring case, as no selection.
        ulbs.add(0, new UlbProfile("Select"));
        ArrayAdapter<UlbProfile> adapter = new ArrayAdapter<>(UlbSelectionActivity.this, R.layout.multiline_spinner_dropdown_item, ulbs);
        Utils.getSpinner(ulbSpinner).setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Utils.getSpinner(ulbSpinner).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ulbs.get(position).getUlbName().equalsIgnoreCase("Select")) {
                    Utils.getLayoutLabel(ulbSpinner).setError(null);
                    // A ULB whose date has not been reached is rejected: the spinner is reset to
                    // the placeholder and the method returns before selectedUlb or the selfie box
                    // change.
                    if (!isScheduledDateReached(ulbs.get(position).getScheduledDate())) {
                        String message;
                        // A null or blank scheduled date produces the "not yet scheduled" message.
                        if (StringUtils.isNotBlank(ulbs.get(position).getScheduledDate())) {
                            message = "This ULB is scheduled for " + ulbs.get(position).getScheduledDate();
                        } else {
                            message = "This ULB is not yet scheduled";
                        }
                        shortToast(message);
                        Utils.getSpinner(ulbSpinner).setSelection(0);
                        return;
                    }
                    selectedUlb = ulbs.get(position).getUlbCode();
                } else {
                    selectedUlb = null;
                }

                // A null selection counts as submitted here, so the selfie box is hidden for the
                // placeholder.
                if (isSelfieSubmittedForUlb(selectedUlb)) {
                    assessorSelfieContainer.setVisibility(View.GONE);
                } else {
                    assessorSelfieContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedUlb = null;
            }
        });
    }

    /**
     * Set only by the spinner listener; null means no valid ULB is chosen.
     */
    private String selectedUlb;

    /**
     * Marks the spinner label as required when nothing is selected.
     */
    private boolean validateAndPrepareData() {
        boolean hasError = false;
        if (selectedUlb == null) {
            Utils.getLayoutLabel(ulbSpinner).setError(Constants.REQUIRED);
            hasError = true;
        }
        return !hasError;
    }


    private void startCamera() {
        // A random UUID name keeps each capture's MediaStore title distinct.
        String name = UUID.randomUUID().toString() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Assessor Selfie");
        values.put(MediaStore.MediaColumns.MIME_TYPE, Constants.JPEG_MIME_TYPE);
        // Creates an empty image entry; EXTRA_OUTPUT below tells the camera to write into it.
        currImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Front-camera hints are added only when a front camera exists; they are extras outside
        // the standard capture contract.
        if (hasFrontCam()) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, currImageUri);
        startActivityForResult(intent, TAKE_ASSESSOR_PHOTO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the selfie and coordinates unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_ASSESSOR_PHOTO_REQUEST:
                    Log.v("", "new photo taken.");
                    try {
                        // A URI returned by the camera app takes precedence over the pre-created
                        // entry.
                        if (data != null && data.getData() != null) {
                            currImageUri = data.getData();
                        }

                        ImageView imageHolder = assessorSelfieContainer.findViewById(R.id.image_holder);
                        // The selfie fields are filled only when the image is displayed; the
                        // base64 data is taken from the rendered ImageView, not from the file.
                        if (displayImageWithUri(imageHolder, currImageUri, true, latitude, longitude)) {
                            imageHolder.setVisibility(View.VISIBLE);

                            String base64Photo = getBitmapString(imageHolder);
                            selfie.setPhoto(base64Photo);
                            selfie.setTimeStamp(getCurrentTimeStamp());
                            selfie.setName("Assessor Selfie");
                            selfie.setLatitude(latitude);
                            selfie.setLongitude(longitude);

                            // The MediaStore copy is deleted once encoded, so only the base64
                            // string remains.
                            deletePhoto(currImageUri);
                        }
                    } catch (Exception e) {
                        Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
                        shortToast("Failed to capture photo, Please try again");
                    }
                    break;
            }
        }
    }


    private void findCurrentLocation() {
        // With GPS off, only an alert is shown and no location request starts.
        if (isGpsAvailable()) {
            new LocationFetcher(locationResultCallback).createAndConnectLocationClient(this);
            shortToast("Finding your location...");
            showLoadingScreen();
        } else {
            showAlert(Constants.ALERT, Constants.ENABLE_GPS_MESSAGE);
        }
    }

    private void gettingLocationFailedDialog(String message) {
        hideLoadingScreen();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The only button retries the whole location lookup.
        builder.setNegativeButton("Try Again", (dialog, which) -> {
            dialog.dismiss();
            findCurrentLocation();
        });
        builder.setMessage(message);
        builder.create().show();
    }

    /**
     * Written by the upload thread and read in serviceHandler; it is not cleared between attempts.
     */
    ServiceResponse response = null;

    private void submitSelfie(String ulbCode) {
        // Offline, the request is saved as JSON under the ULB code, overwriting any earlier
        // pending entry for that ULB, and the activity returns as if the upload had succeeded.
        if (isNetworkAvailable()) {
            showLoadingScreen();
            new Thread() {
                @Override
                public void run() {
                    SubmitSelfieRequest request = new SubmitSelfieRequest(getApp().getUsername(), ulbCode, selfie);
                    response = new ServiceProxy().submitSelfie(request);
                    // The message is sent after response is assigned, so the handler sees this
                    // attempt's result.
                    serviceHandler.sendEmptyMessage(0);
                }
            }.start();
        } else {
            SharedPreferences prefs = getSharedPreferences(PREFS_SELFIE_DATA, MODE_PRIVATE);
            prefs.edit().putString(ulbCode, RestHelper.getJsonParser().toJson(new SubmitSelfieRequest(getApp().getUsername(), ulbCode, selfie))).apply();
            longToast("Network Unavailable, Data saved locally and will be submitted later");
            returnResult();
        }

    }

    /**
     * Bound to the main looper, so handleMessage and its UI calls run on the main thread.
     */
    private final Handler serviceHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            hideLoadingScreen();

            // Status "1" means success; on failure the activity stays open so Next can be pressed
            // again, showing the server's error text if any.
            if (response != null && response.getStatus().equalsIgnoreCase("1")) {
                longToast("Selfie submitted successfully");
                returnResult();
            } else {
                if (response != null && response.getErrorMessage() != null && response.getErrorMessage().length() > 0) {
                    longToast(response.getErrorMessage());
                } else {
                    longToast("Failed to submit data, Please try again");
                }
            }

        }
    };

    /**
     * A null date counts as not reached.
     */
    private boolean isScheduledDateReached(String scheduledDate) {
        if (scheduledDate == null) {
            return false;
        }

        // With automatic time off, a non-cancelable dialog is shown and its Ok button restarts
        // LoginActivity in a new, cleared task; this call returns false.
        if (!isAutoTime()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setMessage("Your Date and Time settings are not set to Automatic Time zone. Please change and continue.")
                    .setCancelable(false)
                    .setPositiveButton("Ok", (dialog, which) -> {
                        Intent intent = new Intent(UlbSelectionActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            return false;
        }

        // The date is reached from 08:00 local time on that day: at 07:59 diff is -60000 ms and
        // returns false, at 08:00 exactly diff is 0 and returns true. An unparseable date returns
        // false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date scheduledDay = dateFormat.parse(scheduledDate);
            long diff = new Date().getTime() - setEightAm(scheduledDay).getTime();
            return diff >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sets hour 8 with minutes and seconds at zero; milliseconds keep the value from the input
     * date.
     */
    private Date setEightAm(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request body for a selfie upload, used both for ServiceProxy and for the offline JSON copy;
     * it holds the shared selfie object itself.
     */
    public class SubmitSelfieRequest {
        private String UserId, UlbCode;
        private PhotoInformation Photo;

        SubmitSelfieRequest(String userId, String ulbCode, PhotoInformation selfie) {
            this.UserId = userId;
            this.UlbCode = ulbCode;
            this.Photo = selfie;
        }
    }

}
