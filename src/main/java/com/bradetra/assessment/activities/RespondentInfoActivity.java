/*
 * Collects and validates the respondent details for a saved audit record (name, photo, mobile
 * number, place of interview, location name and GPS coordinates), then passes the record on to
 * FeedbackActivity. onCreate loads the record using the audit id from the intent, builds the views
 * and starts a location lookup whose callback fills latitude and longitude; both the photo capture
 * and validation wait for those coordinates. When the ULB does not skip the OTP check, the OTP
 * button replaces the next button: getOTP validates the form and requests an OTP, and a successful
 * reply calls onNextClicked, which will not continue while otp is null. Location names the user
 * enters are cached per ULB code in this activity's preferences and offered as suggestions.
 */
package com.bradetra.assessment.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.android.R;
import com.bradetra.assessment.components.DataSubmissionResultCallback;
import com.bradetra.assessment.components.GetOTPAsyncTask;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.MobileVerificationRequest;
import com.bradetra.assessment.models.PhotoInformation;
import com.bradetra.assessment.models.UlbProfile;
import com.bradetra.assessment.service.LocationFetcher;
import com.bradetra.assessment.service.OTPResponse;
import com.bradetra.assessment.service.RestHelper;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.assessment.service.ServiceResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class RespondentInfoActivity extends BaseActivity{

	/**
	 * Each handler reads a fresh copy of the audit record by its id through this object, instead
	 * of reusing the copy loaded in onCreate.
	 */
	AuditDataAccessObject accessObject = null;
	UlbProfile selectedUlb;
	View respondentName, placeOfInterview, locationName, respondentMobile,
			respondentPhotoContainer;
	/**
	 * Only read in onCreate, to get the ULB code.
	 */
	CitizenFeedback feedback;
	
	/**
	 * Filled by onActivityResult or restored from the saved record; it is copied into the record
	 * only when it holds photo data.
	 */
	PhotoInformation respondentPhoto = new PhotoInformation();
	
	/**
	 * Coordinates as strings, set by the location callback. They stay null until a fix arrives,
	 * and while null the camera does not open and validation fails.
	 */
	String latitude, longitude;
	
	/**
	 * Matched in onActivityResult to recognise the camera result.
	 */
	private final int RESPONDENT_PHOTO_REQUEST = 100;
	
	/**
	 * MediaStore entry created before the camera opens; replaced by the returned intent's URI when
	 * one is given.
	 */
	private Uri currImageUri;
	/**
	 * Receives results from LocationFetcher. Every failure path shows the retry dialog, which
	 * starts a new lookup.
	 */
	LocationFetcher.LocationResultCallback locationResultCallback = new LocationFetcher.LocationResultCallback() {

		@Override
		public void onLocationObtained(Location location) {
			hideLoadingScreen();
			// A reading whose latitude or longitude is exactly 0 is rejected just like a null
			// location.
			if (location == null || location.getLatitude() == 0
					|| location.getLongitude() == 0) {
				gettingLocationFailedDialog(Constants.LOCATION_CAPTURING_FAILED_MESSAGE);
				return;
			}
			try {
				// The fields are assigned on the UI thread, where the click handlers and
				// validation read them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						latitude = String.valueOf(location.getLatitude());
						longitude = String.valueOf(location.getLongitude());
					}
				});
			} catch (Exception ex) {
				Log.e("ReviewAudit", ex.getMessage());
			}
		}

		@Override
		public void onConnectionFailure(String msg) {
			gettingLocationFailedDialog(msg);
		}

		@Override
		public void onLocationUpdateFailure() {
			gettingLocationFailedDialog(getString(R.string.failed_to_get_location));
		}

	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_respondent_info);
		accessObject = new AuditDataAccessObject(this);
		String auditId = getIntent().getStringExtra(Constants.AUDIT_ID);
		feedback = accessObject.getAuditData(auditId);
		String ulbCode = feedback.getUlbCode();
		// selectedUlb must be set before configureViews, which uses it for location suggestions
		// and for choosing between the OTP and next buttons.
		selectedUlb = getUlb(ulbCode);
		configureViews();
		showDashboardOption();
		findCurrentLocation();
	}

	private void configureViews() {
		respondentName = findViewById(R.id.respondent_name);
		Utils.getLayoutLabel(respondentName).setText(R.string.respondent_name);
		forceUpperCase(Utils.getLayoutEditText(respondentName));
		
		respondentPhotoContainer = findViewById(R.id.respondent_image);
		((TextView)respondentPhotoContainer.findViewById(R.id.image_name)).setText(R.string.respondent_photo);
		respondentPhotoContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The photo is stamped with the coordinates in onActivityResult, so without them a
				// click starts a location lookup instead of the camera.
				if (latitude != null && longitude != null) {
					startCamera();	
				}else {
					findCurrentLocation();
				}
			}
		});
		
		respondentMobile = findViewById(R.id.respondent_mobile);
		Utils.getLayoutLabel(respondentMobile).setText(R.string.respondent_phone_no);
		Utils.getLayoutEditText(respondentMobile).addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Rejects a number starting with a digit below 6. For example, typing "5"
						// sets the error and empties the field, while "9" is kept. Emptying the
						// field calls this method again, but the length check skips it. A
						// non-digit makes parseInt throw, and that exception is only printed.
						if (Utils.getLayoutEditText(respondentMobile).getText()
								.length() > 0) {
							try {
								int firstDigit = Integer.parseInt(Character
										.toString(Utils.getLayoutEditText(
												respondentMobile).getText()
												.charAt(0)));
								if (firstDigit < 6) {
									Utils.getLayoutEditText(respondentMobile)
											.setError(
													"Mobile Number cannot begin with 0-5");
									Utils.getLayoutEditText(respondentMobile)
											.setText("");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
		

		placeOfInterview = findViewById(R.id.place_of_interview_rg);
		Utils.getLayoutLabel(placeOfInterview).setText(R.string.place_of_interview);
		Utils.setupGenericRadioGroup(Utils.getRadioGroup(placeOfInterview),
				getResources().getStringArray(R.array.nt_place_of_interview_array),
				getResources()
						.getStringArray(R.array.place_of_interview_array));

		locationName = findViewById(R.id.location_name);
		Utils.getLayoutLabel(locationName).setText(R.string.location_name);
		// Suggestions are the cached names for this ULB, loaded once here. Names saved later
		// through saveLocation are not added to this adapter.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				getAvailableLocations(selectedUlb.getUlbCode()));
		((AutoCompleteTextView)locationName.findViewById(R.id.value)).setAdapter(adapter);
		
		Utils.getRadioGroup(placeOfInterview).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The record is re-read, and reverse geocoding runs only if the stored record has
				// no location name yet. The check looks at the stored record, not at the text in
				// the field.
				CitizenFeedback savedObject = accessObject.getAuditData(getIntent()
						.getStringExtra(Constants.AUDIT_ID));
				if (savedObject.getLocationName() == null) {
					fillLocationName();
				}
			}
		});
		
		// For OTP ULBs the next button is hidden; the flow continues through getOTP and its
		// success callback.
		if (!selectedUlb.isSkipOtpCheck()) {
			findViewById(R.id.next_button).setVisibility(View.GONE);
			findViewById(R.id.otp_button).setVisibility(View.VISIBLE);
		}
		fillAvailableData();
	}

	/**
	 * Inserts an empty MediaStore row named with a random UUID and passes its URI as EXTRA_OUTPUT,
	 * so the camera writes the full image there. The result arrives in onActivityResult under
	 * RESPONDENT_PHOTO_REQUEST.
	 */
	private void startCamera() {
		String fileName =  UUID.randomUUID().toString() + ".jpg";
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Images.Media.TITLE, fileName);
		cv.put(MediaStore.Images.Media.DESCRIPTION, "Respondent Photo");
		cv.put(MediaStore.Images.Media.MIME_TYPE, Constants.JPEG_MIME_TYPE);
		currImageUri = this.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		newIntent.putExtra(MediaStore.EXTRA_OUTPUT, currImageUri);
		startActivityForResult(newIntent, RESPONDENT_PHOTO_REQUEST);
	}
	
	private void fillAvailableData() {
		CitizenFeedback savedObject = accessObject.getAuditData(getIntent()
				.getStringExtra(Constants.AUDIT_ID));
		// A null respondent name counts as nothing saved yet, so nothing is restored.
		if (savedObject.getRespondentName() == null) {
			return;
		}
		Utils.setValueToEditText(respondentName, savedObject.getRespondentName());
		if (savedObject.getRespondentPhoto() != null) {
			respondentPhoto = savedObject.getRespondentPhoto();
			Utils.setPhoto(respondentPhotoContainer.findViewById(R.id.image_holder), respondentPhoto.getPhoto());
		}
		Utils.setValueToEditText(respondentMobile,
				savedObject.getRespondentMobileNo());
		RadioGroup rg = Utils.getRadioGroup(placeOfInterview);
		Utils.setValueToGenericRadioGroup(rg, savedObject.getPlaceOfInterview());
		// Once a saved value is restored, the place-of-interview buttons are disabled so that
		// choice stays fixed.
		for (int i = 0; i < rg.getChildCount(); i++) {
			rg.getChildAt(i).setEnabled(false);
		}
		Utils.setValueToEditText(locationName, savedObject.getLocationName());
	}

	/**
	 * Called by the next button and also by the OTP success callback.
	 */
	public void onNextClicked(View v) {
		CitizenFeedback savedObject = accessObject.getAuditData(getIntent()
				.getStringExtra(Constants.AUDIT_ID));
		if (validateAndPrepareData(savedObject)) {
			if (!selectedUlb.isSkipOtpCheck()) {
				// Stop here if the OTP has not been received yet
				if (this.otp == null) {
					shortToast("OTP Missing");
					return;
				}
			}
			// The record is saved as in progress before the mobile check, so it is kept even if
			// verification then fails.
			savedObject.setStatus(AuditDataAccessObject.IN_PROGRESS);
			accessObject.createOrUpdateRecord(savedObject);
			if (isNetworkAvailable()) {
				showLoadingScreen();
				// Verification runs on a plain thread. MobileNumberChecker hides the loading
				// screen and handles the reply on the UI thread.
				new Thread(new MobileNumberChecker(savedObject
						.getRespondentMobileNo(), savedObject.getAuditId()))
						.start();
			} else {
				// Offline, verification is skipped and the flow moves on directly. The otp passed
				// along may be null when the ULB skips OTP.
				Intent intent = new Intent(RespondentInfoActivity.this,
						FeedbackActivity.class);
				intent.putExtra(Constants.AUDIT_ID, savedObject.getAuditId());
				intent.putExtra(OTP, otp);
				startActivity(intent);
			}
		} else {
			shortToast(Constants.ENTER_ALL_DETAILS);
		}
	}

	/**
	 * Checks every field instead of stopping at the first failure, so all errors get marked. Valid
	 * values are copied onto savedObject even when the result is false. onNextClicked saves the
	 * record only when the result is true.
	 */
	private boolean validateAndPrepareData(CitizenFeedback savedObject) {
		boolean validationErrors = false;
		String textInputValue = Utils.getTextFieldValue(respondentName);
		
		if (textInputValue != null) {
			savedObject.setRespondentName(textInputValue);
		} else {
			validationErrors = true;
		}
		
		// The photo is optional; a missing photo is not a validation error.
		if (respondentPhoto!=null && respondentPhoto.getPhoto()!=null) {
			savedObject.setRespondentPhoto(respondentPhoto);
		}

		textInputValue = Utils.getTextFieldValue(respondentMobile);
		if (textInputValue == null) {
			Utils.getLayoutEditText(respondentMobile).setError(Constants.REQUIRED);
			validationErrors = true;
		} else if (textInputValue.length() != 10) {
			Utils.getLayoutEditText(respondentMobile).setError(
					"Invalid Mobile Number");
			validationErrors = true;
		} else {
			savedObject.setRespondentMobileNo(textInputValue);
		}

		if (Utils.getRadioGroup(placeOfInterview).getCheckedRadioButtonId() == -1) {
			// A single-space error marks the label with an error icon without a visible message.
			Utils.getLayoutLabel(placeOfInterview).setError(" ");
			validationErrors = true;
		} else {
			Utils.getLayoutLabel(placeOfInterview).setError(null);
			savedObject.setPlaceOfInterview(Utils.getRGValue(Utils.getRadioGroup(placeOfInterview)));
		}

		String enteredLocationName = ((AutoCompleteTextView)locationName.findViewById(R.id.value)).getText()
				.toString().trim();
		if (enteredLocationName.length() > 0) {
			// The count is keyed by ULB code joined to the location name, e.g. "U1" and "Market"
			// give "U1Market". A name is cached only while under the limit.
			if (!getApp().isMaxCountReached(savedObject.getUlbCode()+enteredLocationName)) {
				savedObject.setLocationName(enteredLocationName);
				saveLocation(enteredLocationName, selectedUlb.getUlbCode());
			}
			else {
				showAlert(Constants.ALERT, "Max feedback count of 30 has reached for this location, please move to a different location to proceed");
				validationErrors = true;
			}
		} else {
			((AutoCompleteTextView)locationName.findViewById(R.id.value)).setError(Constants.REQUIRED);
			validationErrors = true;
		}
		
		// Missing coordinates fail validation and start another lookup, so the next attempt may
		// pass.
		if (latitude!=null && longitude!=null) {
			savedObject.setLatitide(latitude);
			savedObject.setLongitude(longitude);
		}else {
			findCurrentLocation();
			validationErrors = true;
		}
		
		return !validationErrors;
	}
	

	/**
	 * Makes a new LocationFetcher on each call; the loading screen shown here is hidden by the
	 * callback. With GPS off, only an alert is shown.
	 */
	private void findCurrentLocation() {
		if (isGpsAvailable()) {
			LocationFetcher lf = new LocationFetcher(locationResultCallback);
			lf.createAndConnectLocationClient(RespondentInfoActivity.this);
			shortToast("Finding your location...");
			showLoadingScreen();
		} else {
			showAlert(Constants.ALERT, Constants.ENABLE_GPS_MESSAGE);
		}
	}
	
	/**
	 * The dialog cannot be cancelled and its only button retries, so the user stays in the retry
	 * loop until a fix arrives.
	 */
	private void gettingLocationFailedDialog(String errorMsg) {
		hideLoadingScreen();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RespondentInfoActivity.this);
		builder.setNegativeButton("Try Again",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						findCurrentLocation();
					}
				});
		builder.setMessage(errorMsg).setCancelable(
				false);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	/**
	 * Stores names as keys of a JSON object under the ULB code, each with an empty value, so
	 * saving a name twice keeps one entry. getPreferences is scoped to this activity.
	 */
	private void saveLocation(String newLocation, String ulbCode) {
		SharedPreferences sp = RespondentInfoActivity.this
				.getPreferences(MODE_PRIVATE);
		String jsonString = sp.getString(ulbCode, null);
		if (jsonString != null) {
			Map<String, String> cachedLocations = RestHelper.getJsonParser().fromJson(
					jsonString, Map.class);
			cachedLocations.put(newLocation, "");
			sp.edit().putString(ulbCode, RestHelper.getJsonParser().toJson(cachedLocations)).apply();
		} else {
			Map<String, String> newEntry = new HashMap<>();
			newEntry.put(newLocation, "");
			sp.edit().putString(ulbCode, RestHelper.getJsonParser().toJson(newEntry)).apply();
		}
	}

	/**
	 * Returns an empty array when nothing is cached for the ULB.
	 */
	private String[] getAvailableLocations(String ulbCode) {
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		String jsonString = sp.getString(ulbCode, null);
		String[] retVal = new String[0];
		if (jsonString != null) {
			Map<String, String> cachedLocations = RestHelper.getJsonParser().fromJson(
					jsonString, Map.class);
			retVal = cachedLocations.keySet()
					.toArray(new String[0]);
		}
		return retVal;
	}
	
	/**
	 * Geocoder lookups block, so this runs on its own thread and posts the first result's
	 * sub-locality, which may be null, to the field on the UI thread. An IOException is only
	 * printed.
	 */
	private void fillLocationName(){
		new Thread() {
			@Override
			public void run() {
				Geocoder geocoder = new Geocoder(RespondentInfoActivity.this,
						Locale.getDefault());
				List<Address> addresses;
				try {
					if (latitude != null && longitude != null) {
						addresses = geocoder.getFromLocation(Double.parseDouble(latitude),
								Double.parseDouble(longitude), 1);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (addresses != null && addresses.size() > 0) {
									if (addresses.get(0)!=null) {
										Utils.setValueToEditText(locationName,  addresses.get(0).getSubLocality());
									}
								}

							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}
	/**
	 * Incremented only on a successful OTP reply. getOTP refuses once it exceeds 1: from 0 a
	 * success makes 1, a second request is still allowed, and after that success makes 2, further
	 * requests are blocked. That is at most two successful requests per activity instance.
	 */
	int otpTryCount = 0;
	public static final String OTP="OTP";
	/**
	 * Null until an OTP reply succeeds; forwarded to FeedbackActivity.
	 */
	String otp;
	private final DataSubmissionResultCallback callback = new DataSubmissionResultCallback() {

		@Override
		public void showProgressDialog() {
			showLoadingScreen();
		}

		@Override
		public void hideProgressDialog() {
			hideLoadingScreen();
		}

		@Override
		public boolean isDataConnectionAvailable() {
			return isNetworkAvailable();
		}

		@Override
		public void onSuccess(Object responseObject, String message) {
			// Success needs status "1" (any case) and a non-blank OTP. After storing it, the flow
			// continues straight into onNextClicked.
			if (responseObject != null
					&& ((OTPResponse) responseObject).getStatus() != null
					&& ((OTPResponse) responseObject).getStatus()
							.equalsIgnoreCase("1")
							&& ((OTPResponse) responseObject).getOTP()!=null
							&& ((OTPResponse) responseObject).getOTP().trim().length()>0) {
				otp = ((OTPResponse) responseObject).getOTP();
				otpTryCount++;
				shortToast("OTP sent successfully");
				onNextClicked(findViewById(R.id.next_button));
			} else if (responseObject != null
					&& ((OTPResponse) responseObject).getErrorMessage() != null
					&& ((OTPResponse) responseObject).getErrorMessage().length() > 0) {
				// A server error message takes priority over the generic failure text.
				longToast(((OTPResponse) responseObject).getErrorMessage());
			} else {
				longToast("Failed to get OTP, Please try again");
			}

		}

		@Override
		public void onFailure(String errorMessage) {
			longToast(errorMessage);
		}

	};

	/**
	 * Bound to the OTP button; the form must validate before an OTP is requested.
	 */
	public void getOTP(View v) {
		CitizenFeedback savedObject = accessObject.getAuditData(getIntent()
				.getStringExtra(Constants.AUDIT_ID));
		if (!validateAndPrepareData(savedObject)) {
			shortToast(Constants.ENTER_ALL_DETAILS);
			return;
		}
		if (savedObject.getRespondentMobileNo() == null
				|| savedObject.getRespondentMobileNo().trim().length() != 10) {
			shortToast("Missing or Invalid Mobile Number");
			return;
		}
		// Blocks a third request; see otpTryCount.
		if (otpTryCount>1) {
			showAlert(Constants.ALERT, "You have exceeded the maximum OTP limit, please wait for the OTP or try again later");
			return;
		}
		new GetOTPAsyncTask(callback)
				.execute(savedObject.getRespondentMobileNo());
	}
	
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		if (resultCode == RESULT_OK && requestCode == RESPONDENT_PHOTO_REQUEST) {
			Log.v("", "new photo taken.");
			ImageView thumbnail;
			try {
				// Some camera apps return a URI of their own; that URI replaces the pre-created
				// entry.
				if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
					currImageUri = imageReturnedIntent.getData();
				}
				thumbnail = respondentPhotoContainer.findViewById(R.id.image_holder);
				// The photo fields are filled only when loading succeeds. The Base64 string comes
				// from the thumbnail view, not from the file.
				boolean loadSuccess = displayImageWithUri(thumbnail,
						currImageUri, true, latitude, longitude);
				if (loadSuccess) {
					thumbnail.setVisibility(View.VISIBLE);
					String photoBase64 = getBitmapString(thumbnail);
					// The id is the ULB code followed by the current epoch milliseconds.
					respondentPhoto.setPhotoId(this.selectedUlb.getUlbCode()
							+ System.currentTimeMillis());
					respondentPhoto.setPhoto(photoBase64);
					respondentPhoto.setTimeStamp(getCurrentTimeStamp());
					respondentPhoto.setName("Respondent Photo");
					respondentPhoto.setLatitude(latitude);
					respondentPhoto.setLongitude(longitude);
					// The image URI goes to deletePhoto only after the encoded copy is stored in
					// respondentPhoto.
					deletePhoto(currImageUri);
				}

			} catch (Exception e) {
				// Any failure while loading or encoding leaves respondentPhoto unchanged and asks
				// the user to retry.
				Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
				shortToast("Failed to capture photo, Please try again");
			}
		}
	}

	/**
	 * Runs the server mobile-number check off the UI thread. Status "1" opens FeedbackActivity
	 * with the audit id and otp; otherwise the server message or a generic toast is shown. The
	 * loading screen is hidden in every case, including a null response.
	 */
	class MobileNumberChecker implements Runnable {

		String mobileNumber, auditId;

		MobileNumberChecker(String mobileNumber, String auditId) {
			this.mobileNumber = mobileNumber;
			this.auditId = auditId;
		}

		@Override
		public void run() {
			ServiceProxy proxy = new ServiceProxy();
			final ServiceResponse response = proxy
					.verifyMobileNumber(new MobileVerificationRequest(
							mobileNumber));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideLoadingScreen();
					if (response != null
							&& response.getStatus() != null
							&& response.getStatus().equalsIgnoreCase("1")) {
						Intent intent = new Intent(RespondentInfoActivity.this,
								FeedbackActivity.class);
						intent.putExtra(Constants.AUDIT_ID, auditId);
						intent.putExtra(OTP, otp);
						startActivity(intent);
					} else if (response != null
							&& response.getErrorMessage() != null
							&& response.getErrorMessage().trim().length() > 0) {
						shortToast(response.getErrorMessage());
					} else {
						shortToast("Some error occurred, please try again");
					}

				}
			});

		}
	}
}
