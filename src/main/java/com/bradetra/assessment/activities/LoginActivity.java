/*
 * Signs a user in, either online through ServiceProxy or offline against the credentials last
 * stored by saveCredentials, then opens HomeActivity with the login details kept on the app
 * object. onCreate first checks free RAM, then free internal storage, and asks for storage,
 * location and camera permissions only if both checks pass. It also clears empty audit records and
 * the selected-ULB preference. Online login runs on a worker thread that fills loginResp and then
 * signals serviceHandler on the main thread, which decides the outcome from that field.
 */
package com.bradetra.assessment.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradetra.android.R;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.LoginRequest;
import com.bradetra.assessment.service.LoginResponse;
import com.bradetra.assessment.service.ServiceProxy;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginActivity extends BaseActivity {
    /**
     * A single request object is reused across attempts. The version is set once in initialize;
     * the username and password are set on each click.
     */
    private LoginRequest loginRequest = new LoginRequest();
    /**
     * Written by the worker thread and read on the main thread by serviceHandler and
     * getLoginResponse. It is set to null when the call throws, so a response from an earlier
     * attempt is not evaluated again.
     */
    private LoginResponse loginResp = null;
    private EditText userId,password;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        setUpStatusBar();
        initialize();

        // When a memory check fails, checkAvailableRAM has already shown its own exit dialog, so
        // the permission dialog is not stacked on top of it.
        if(checkAvailableRAM()) {
            if (!checkIfAllThePermissionsGranted()) {
                showPermissionsNeededDialog();
            }
        }

        new AuditDataAccessObject(this).deleteEmptyRecords();
        getApp().clearPreference(Constants.SELECTED_ULB);

    }

    /**
     * availMem is in bytes, so dividing by 1048576 (1024 * 1024) gives whole mebibytes. For
     * example, 100,663,296 bytes gives 96, which is below 128, so the exit dialog appears.
     */
    private boolean checkAvailableRAM() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;

        if(availableMegs < 128) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("The memory available on your device seems to be less, this may affect the functionality of this application.\n\nPlease try closing all the background applications to free the memory and try again")
                    .setCancelable(false)
                    .setPositiveButton("Exit", (d, which) -> {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        LoginActivity.this.finish();
                    })
                    .create();
            dialog.show();
            return false;
        }else {
            // Storage is checked only when RAM passes, and its result becomes this method's
            // result.
            return checkAvailableMemory();
        }

    }

    /**
     * Free space on the internal data partition is the number of available blocks times the block
     * size, computed in long arithmetic. For example, 30,000 blocks of 4096 bytes is 122,880,000
     * bytes, which gives 117, under 128, so the exit dialog is shown.
     */
    private boolean checkAvailableMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long availableMEGS = availableBlocks * blockSize/1048576L;

        if(availableMEGS < 128) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("The memory available on your device seems to be less, this may affect the functionality of this application.\n\nPlease try uninstalling unnecessary apps or removing unused files to free the memory and try again")
                    .setCancelable(false)
                    .setPositiveButton("Exit", (d, which) -> {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        LoginActivity.this.finish();
                    })
                    .create();
            dialog.show();
            return false;
        }else {
            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Binds the inputs and attaches the login click handler. It records the app version on the
     * request, falling back to the version string resource when the package lookup throws, and
     * then prefills the last username.
     */
    public void initialize() {
        userId = findViewById(R.id.user_id);
        password = findViewById(R.id.password);


        Button  loginBtn=findViewById(R.id.login_button);
        loginBtn.setOnClickListener(view -> {
            hideSoftKeyboard(LoginActivity.this);
            // Input that is blank after trimming is rejected before any network or offline check.
            // Both values are trimmed and uppercased, the same form that saveCredentials and
            // compareCredentials use, so entries typed in any case match.
            if(userId.getText().toString().trim().length()==0 || password.getText().toString().trim().length()==0){
                longToast("Please enter login details.");
            }else{
                loginRequest.setUserName(userId.getText().toString().trim().toUpperCase());
                loginRequest.setPassword(password.getText().toString().trim().toUpperCase());
                processLogin();
            }
        });
        try {
            String version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            loginRequest.setVersion(version);
        } catch (Exception e) {
            loginRequest.setVersion(getResources().getString(R.string.version));
            e.printStackTrace();
        }
        prefillUsername();
    }

    /**
     * Decodes the Base64 username stored by saveCredentials. When nothing is stored, the decoded
     * text is blank and the field is left untouched.
     */
    private void prefillUsername() {
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        String savedUserId = new String(Base64.decode(settings.getString(USER_ID, ""),
                Base64.DEFAULT));
        if (savedUserId.trim().length() > 0) {
            userId.setText(savedUserId.trim());
        }
    }



    public void processLogin(){

        if(isNetworkAvailable()){
            // The progress dialog stays up until serviceHandler or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
            new Thread() {

                @Override
                public void run() {
                    ServiceProxy proxy = new ServiceProxy();
                    try {
                        loginResp = proxy.callForLoginService(loginRequest);
                    } catch (Exception e) {
                        Log.e("",String.valueOf(e.getMessage()));
                        loginResp = null;
                    }
                    // Sent even after an exception, so the progress dialog is always dismissed. In
                    // that case no response is left to evaluate.
                    serviceHandler.sendEmptyMessage(0);
                }
            }.start();
        }else {
            // Offline login against the last successfully used credentials
            if (compareCredentials() && !checkIfUserIsBlocked(userId.getText().toString().trim())) {
                // getLoginResponse saves details only when loginResp holds a response. Otherwise
                // it just opens HomeActivity, relying on login data the app already keeps.
                getLoginResponse();
                clearBlockedUserDetails();
            } else {
                longToast("Network Unavailable");

            }
        }
    }

    /**
     * Bound to the main looper, so dialogs and toasts run on the UI thread. Status "1" with a ULB
     * list completes the login. Status "2" asks for an app update. Otherwise the server's error
     * message is shown if it is non-empty, or else a generic invalid-credentials toast. A status
     * "1" response without ULBs falls through to the later branches.
     */
    private final Handler serviceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if(loginResp != null && loginResp.getStatus().equals("1") && loginResp.getUlbs() != null){
                getLoginResponse();
                // Credentials are stored only after a successful online login, and that stored
                // copy is what makes the next offline login possible.
                saveCredentials();
                longToast("Login Successful.");
            }else if(loginResp != null && loginResp.getStatus().equals("2")){
                showAppUpdateDialog();
            }else if(loginResp != null && loginResp.getErrorMessage() != null && loginResp.getErrorMessage().length() > 0){
                longToast(loginResp.getErrorMessage());
            }else {
                longToast("Invalid Username or Password");
            }

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a progress dialog from outliving the activity if it is destroyed
        // before the worker's message arrives.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    /**
     * Stores the response and the uppercased username on the app object, plus the ULB list as
     * dashboard data, then replaces this screen with HomeActivity.
     */
    private void getLoginResponse() {
        if (loginResp != null)
        {
            getApp().saveLoginDetails(loginResp, userId.getText().toString().trim().toUpperCase());
            getApp().saveDashboardData(loginResp.getUlbs());
        }
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Keys into this activity's private preferences from getPreferences, shared by
     * prefillUsername, saveCredentials and compareCredentials.
     */
    String USER_ID = "user_id";
    String PASSWORD = "PASSWORD";

    /**
     * The stored password has the form prefix, Base64 salt, colon, Base64 hash. compareCredentials
     * uses the prefix to tell this form apart from a plain Base64 password.
     */
    private static final String PASSWORD_HASH_PREFIX = "pbkdf2:";
    private static final int PASSWORD_HASH_ITERATIONS = 10000;

    /**
     * PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key, giving 32 bytes. The same
     * password and salt always yield the same bytes, which lets compareCredentials recompute and
     * compare. The spec's password copy is cleared in finally even if the factory throws.
     */
    private static byte[] derivePasswordHash(String plain, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(plain.toCharArray(), salt, PASSWORD_HASH_ITERATIONS, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    /**
     * Each save uses a fresh 16-byte random salt, so the stored string differs every time even for
     * the same password. If derivation fails, any older password entry is removed, and offline
     * login then fails until the next online success. apply updates the in-memory preferences at
     * once and writes them to disk in the background.
     */
    private void saveCredentials() {
        final SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString(USER_ID,
                new String(Base64.encode(userId.getText().toString().trim()
                        .toUpperCase().getBytes(), Base64.DEFAULT)));
        final String plainPassword = password.getText().toString().trim().toUpperCase();
        try {
            final byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            final byte[] hash = derivePasswordHash(plainPassword, salt);
            editor.putString(PASSWORD, PASSWORD_HASH_PREFIX
                    + Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            editor.remove(PASSWORD);
        }
        editor.apply();
    }

    /**
     * Returns false at once unless the entered username, trimmed and uppercased, equals the stored
     * one. A prefixed value is split into salt and hash, the entered password is hashed with that
     * salt, and the two are compared with MessageDigest.isEqual. Malformed Base64 or a wrong part
     * count returns false.
     */
    private boolean compareCredentials() {
        final SharedPreferences settings = getPreferences(MODE_PRIVATE);
        final String savedUsername = new String(Base64.decode(
                settings.getString(USER_ID, ""), Base64.DEFAULT));
        final String enteredPassword = password.getText().toString().trim()
                .toUpperCase();

        if (!savedUsername.equals(userId.getText().toString().trim()
                .toUpperCase())) {
            return false;
        }

        final String storedPassword = settings.getString(PASSWORD, "");
        if (storedPassword.startsWith(PASSWORD_HASH_PREFIX)) {
            // Base64 text never contains ':', so a well-formed value yields exactly two parts. For
            // example, "pbkdf2:AAA=:BBB=" gives "AAA=" and "BBB=".
            final String[] parts = storedPassword.substring(PASSWORD_HASH_PREFIX.length()).split(":");
            if (parts.length != 2) {
                return false;
            }
            try {
                final byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
                final byte[] expected = Base64.decode(parts[1], Base64.NO_WRAP);
                return MessageDigest.isEqual(expected, derivePasswordHash(enteredPassword, salt));
            } catch (IllegalArgumentException | GeneralSecurityException e) {
                return false;
            }
        }

        // A value without the prefix is read as the Base64 of the uppercased password. On a match,
        // saveCredentials rewrites it in the hashed form, so later offline logins take the branch
        // above.
        final String savedPassword = new String(Base64.decode(
                storedPassword, Base64.DEFAULT));
        if (savedPassword.equals(enteredPassword)) {
            saveCredentials();
            return true;
        }
        return false;
    }

    /**
     * Both buttons end the process. The first one tries to open the app's store page first, and a
     * failure to open it is only logged.
     */
    private void showAppUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("There is an Updated version of the App available in Play store, Please update from Google Play store.").setCancelable(false)
                .setPositiveButton("Go to Play Store", (d, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    LoginActivity.this.finish();
                })
                .setNegativeButton("Exit", (d, which) -> {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    LoginActivity.this.finish();
                })
                .create();
        dialog.show();
    }

    /**
     * All three permissions must be granted; any missing one makes onCreate show the permissions
     * dialog.
     */
    private boolean checkIfAllThePermissionsGranted() {
        int storagePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        return (storagePermission == PackageManager.PERMISSION_GRANTED &&
                locationPermission == PackageManager.PERMISSION_GRANTED &&
                cameraPermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks for at most one missing permission per call, in the order storage, location, camera,
     * and returns true if it asked. onRequestPermissionsResult calls it again after each grant, so
     * permissions are requested one at a time until it returns false.
     */
    private boolean askMissingPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED)
        {
            Utils.requestPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Utils.REQUEST_STORAGE,
                    getString(R.string.storage_permission_rationale));
            return true;
        }

        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED)
        {
            Utils.requestPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION, Utils.REQUEST_LOCATION,
                    getString(R.string.location_permission_rationale));
            return true;
        }

        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        {
            if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            {
                Utils.requestPermission(this,
                        Manifest.permission.CAMERA, Utils.REQUEST_CAMERA,
                        getString(R.string.camera_permission_rationale));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // The codes are the ones askMissingPermissions sends.
        switch (requestCode) {
            case Utils.REQUEST_STORAGE:
            case Utils.REQUEST_LOCATION:
            case Utils.REQUEST_CAMERA:
                // Each request carries a single permission, so one granted result means the next
                // missing permission, if any, is requested.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(!askMissingPermissions()) {
                        shortToast("All the permissions granted, please proceed with login.");
                    }
                }else if ((requestCode == Utils.REQUEST_STORAGE &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) ||
                        (requestCode == Utils.REQUEST_LOCATION &&
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.ACCESS_FINE_LOCATION))
                        || (requestCode == Utils.REQUEST_CAMERA &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA))) {
                    // A set rationale flag means the user declined without choosing never to be
                    // asked again, so asking again is still possible. Otherwise the denied dialog
                    // is shown.
                    shortToast("Permission not granted");
                    showPermissionsNeededDialog();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
            default:
                // Request codes not sent by this activity are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * The dialog cannot be cancelled, and its OK button starts the one-at-a-time request chain in
     * askMissingPermissions.
     */
    private void showPermissionsNeededDialog() {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("The app needs some permissions to function properly. Please grant all the permissions to proceed.")
                    .setCancelable(false)
                    .setNeutralButton(getString(R.string.OK), (dialog1, which) -> {
                        askMissingPermissions();
                    })
                    .create();
            dialog.show();
    }

    /**
     * Shown once the system will no longer display the permission prompt; OK ends the process.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("You have denied the permissions required for proper functioning of the app. Please go to the settings and provide all the permissions then relaunch the app to proceed.")
                .setCancelable(false)
                .setNeutralButton(getString(R.string.OK), (dialog1, which) -> {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    LoginActivity.this.finish();
                })
                .create();
        dialog.show();
    }

}
