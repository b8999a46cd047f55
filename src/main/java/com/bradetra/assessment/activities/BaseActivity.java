/*
 * Shared helpers for the screens that extend it. getApp casts the application to
 * GlobalDataManager, which supplies login details and preferences. Toasts are posted on the UI
 * thread, each activity keeps at most one loading dialog, and the title bar views are filled only
 * when the layout has them. The blocked-user record lives in the USER_DETAILS shared preferences:
 * saveBlockedUserDetails writes it, checkIfUserIsBlocked reads it and clearBlockedUserDetails
 * wipes it. Camera images go through displayImageWithUri, which downsamples and may stamp them,
 * and then getBitmapString reads the shown bitmap back out of the ImageView, so an image must be
 * displayed before it can be encoded.
 */
package com.bradetra.assessment.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bradetra.android.R;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.global.ViewUtils;
import com.bradetra.assessment.models.UlbProfile;
import com.bradetra.assessment.service.LoginResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of every screen: the app object, messages, the loading dialog, the title bar, the blocked
 * user record and the camera image helpers.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * One static formatter shared by every subclass. HomeActivity uses it for an audit's start
     * time and displayImageWithUri for the stamp text. The pattern gives a 24-hour clock with
     * seconds, and Locale.ENGLISH keeps the digits Western whatever the device language is.
     */
    public static final SimpleDateFormat fmtDateandtime =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** Longest side of a camera image once loaded. */
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * The dialog last opened by showLoadingScreen; hideLoadingScreen dismisses it but keeps the
     * reference.
     */
    private ProgressDialog loadingScreen;

    public GlobalDataManager getApp() {
        // Works only while the manifest's application class is GlobalDataManager; any other class
        // makes the cast throw ClassCastException.
        return (GlobalDataManager) getApplication();
    }

    public void setUpStatusBar() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
    }

    public void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to pass, so the keyboard is left alone.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void shortToast(String message) {
        // runOnUiThread lets callers on background threads, such as network callbacks, show
        // toasts; on the UI thread it runs at once.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void longToast(String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showLoadingScreen() {
        // A new dialog opens only when none is showing, so repeated calls during one load don't
        // stack dialogs.
        if (loadingScreen == null || !loadingScreen.isShowing()) {
            loadingScreen = ProgressDialog.show(this, "", "Please Wait...", true);
        }
    }

    public void hideLoadingScreen() {
        if (loadingScreen != null && loadingScreen.isShowing()) {
            loadingScreen.dismiss();
        }
    }

    public void setPageTitle(String title) {
        setTitle(title);
        // Layouts without a page_title view still get the window title set on the line above.
        TextView pageTitle = findViewById(R.id.page_title);
        if (pageTitle != null) {
            pageTitle.setText(title);
        }
    }

    /**
     * Shows the title bar's dashboard icon, which opens DashboardActivity.
     */
    public void showDashboardOption() {
        View icon = findViewById(R.id.dashboard_icon);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            // Each tap starts a new DashboardActivity, and each call to this method replaces the
            // click listener.
            icon.setOnClickListener(v -> startActivity(new Intent(this, DashboardActivity.class)));
        }
    }

    /**
     * The ULB of the saved login details with this code, or null.
     */
    public UlbProfile getUlb(String ulbCode) {
        LoginResponse details = getApp().getLoginDetails();
        if (details != null && details.getUlbs() != null) {
            for (UlbProfile ulb : details.getUlbs()) {
                // The first ULB whose code matches exactly (case-sensitive) wins; with no saved
                // login details or no ULB list the result is null.
                if (ulb.getUlbCode().equals(ulbCode)) {
                    return ulb;
                }
            }
        }
        return null;
    }

    public void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still presses call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.OK), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    public boolean checkIfUserIsBlocked(String username) {
        SharedPreferences details = getSharedPreferences(Constants.USER_DETAILS, MODE_PRIVATE);
        // Blocked only when the flag is set and the stored id matches this username ignoring case.
        // For example, a saved id typed in a different case still blocks that user, while any
        // other username passes.
        return details.getBoolean(Constants.IS_ENUMERATOR_BLOCKED, false)
                && username.equalsIgnoreCase(details.getString(Constants.BLOCKED_ENUMERATOR_ID, ""));
    }

    public void saveBlockedUserDetails(String username) {
        // apply() writes in the background; the new values are visible to getSharedPreferences
        // readers at once.
        getSharedPreferences(Constants.USER_DETAILS, MODE_PRIVATE).edit()
                .putString(Constants.BLOCKED_ENUMERATOR_ID, username)
                .putBoolean(Constants.IS_ENUMERATOR_BLOCKED, true)
                .apply();
    }

    public void clearBlockedUserDetails() {
        // Both keys are removed together, so checkIfUserIsBlocked sees the false default
        // afterwards.
        getSharedPreferences(Constants.USER_DETAILS, MODE_PRIVATE).edit()
                .remove(Constants.BLOCKED_ENUMERATOR_ID)
                .remove(Constants.IS_ENUMERATOR_BLOCKED)
                .apply();
    }

    /**
     * Keeps the app version that the server announced; a new audit needs the running version to
     * match it.
     */
    public void saveAppVersion(String version) {
        getApp().savePreference(Constants.APP_VERSION, version);
    }

    public boolean isGpsAvailable() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider being on counts as available, so this is
        // true even with satellite location switched off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Loads the image the camera app wrote to the uri, stamps the position and time on it when
     * asked, and shows it. False when the image can't be read.
     */
    public boolean displayImageWithUri(ImageView imageView, Uri uri, boolean stamp, String latitude, String longitude) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image size; no pixels are allocated.
            options.inJustDecodeBounds = true;
            // The stream is opened again for the second pass because the first decode consumes it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Halves the image until its longer side fits in MAX_IMAGE_SIZE. For a 4000x3000
            // photo: 4000/1 and 4000/2 are both over 1024, and 4000/4 = 1000 fits, so the sample
            // size is 4 and the result is about 1000x750. If the bounds can't be read, outWidth
            // and outHeight are -1 and the sample size stays 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // The decoder returns null for data it can't parse.
            if (bitmap == null) {
                return false;
            }
            if (stamp) {
                // The copy is mutable, since Canvas can draw only into a mutable bitmap; the
                // decoded one may be immutable.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.YELLOW);
                // The text size follows the image width and is at least 12: a 1000-pixel-wide
                // image gets 1000/30 ≈ 33.3.
                paint.setTextSize(Math.max(12, bitmap.getWidth() / 30f));
                // The baseline sits 10 pixels above the bottom edge and the text starts 10 pixels
                // from the left. The time is taken now, at display, not when the photo was shot.
                new Canvas(bitmap).drawText(latitude + ", " + longitude + "  " + fmtDateandtime.format(new Date()),
                        10, bitmap.getHeight() - 10, paint);
            }
            imageView.setImageBitmap(bitmap);
            return true;
        } catch (Exception e) {
            Log.e("BaseActivity", "Failed to load image " + uri, e);
            return false;
        }
    }

    /**
     * The image shown in the view as Base64 JPEG.
     */
    public String getBitmapString(ImageView imageView) {
        // Assumes the view holds a BitmapDrawable, as displayImageWithUri leaves it; an empty view
        // or another drawable type throws.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 80 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Epoch milliseconds as text, as Utils.getDateFromTimestamp reads it.
     */
    public String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public void deletePhoto(Uri uri) {
        try {
            // Failures are only logged; the caller is not told whether the file was removed.
            getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            Log.e("BaseActivity", "Failed to delete image " + uri, e);
        }
    }

    public void forceUpperCase(EditText editText) {
        ViewUtils.forceUpperCase(editText);
    }

    public boolean hasFrontCam() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public boolean isAutoTime() {
        // Reads the system automatic-time setting, taking 0 (off) when it is absent.
        return Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
}
