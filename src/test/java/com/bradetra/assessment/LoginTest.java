/*
 * Checks the login screen online against the survey server and offline against the credentials
 * LoginActivity keeps in its own shared preferences. It also covers the start-up checks for
 * permissions, memory and storage. setUp starts the server and gives the phone ample memory,
 * storage, permissions and a GPS before each test; tests that need a refusal change one of these
 * or edit the server's data file, restoring the file afterwards. Results are read from the latest
 * toast, the latest alert dialog or the next activity the login screen started.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.bradetra.assessment.activities.HomeActivity;
import com.bradetra.assessment.activities.LoginActivity;
import com.bradetra.assessment.database.AssessorDataAccessObject;
import com.bradetra.assessment.global.GlobalDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Support.server();
        // Runs before every test, so any denial or shortage a test wants must be set after this.
        Support.phone();
    }

    private static SharedPreferences credentials() {
        // The saved login details live in preferences named after the LoginActivity class.
        return Support.app().getSharedPreferences(LoginActivity.class.getName(), Context.MODE_PRIVATE);
    }

    private static boolean opensHome(LoginActivity login) {
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        // Takes the started intent off the queue, so each screen can be checked only once.
        return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    @Test
    public void onlineLoginSavesTheDetailsAndOpensHome() throws Exception {
        HomeActivity home = Support.login("assessor1", "secret1");
        assertEquals("Login Successful.", Support.toast());
        GlobalDataManager app = home.getApp();
        assertEquals("ASSESSOR1", app.getUsername());
        assertEquals("Green Town", home.getUlb("U101").getUlbName());
        // The dashboard for U103 is fetched in the background after login, so the test polls until
        // its preference key appears.
        Support.waitFor(() -> app.getSharedPreferences("audit_prefs", Context.MODE_PRIVATE)
                .contains(GlobalDataManager.DASHBOARD_DATA + "U103"));
        // The saved password is stored with a "pbkdf2:" prefix, not as typed.
        assertTrue(credentials().getString("PASSWORD", "").startsWith("pbkdf2:"));

        AssessorDataAccessObject saved = new AssessorDataAccessObject(app);
        // Deleting the saved assessor reports true, and the lookup afterwards returns null.
        assertTrue(saved.deleteAssessorData("AssessorDataColumn", "ASSESSOR1", app));
        assertEquals(null, saved.getAssessorDetails("ASSESSOR1", app));
    }

    @Test
    public void onlineRefusalsAreToasted() {
        LoginActivity login = Support.loginScreen();
        Support.pressLogin(login, "assessor1", " ");
        // A blank password is refused on the phone with this toast, before any server reply, so it
        // is checked without waiting.
        assertEquals("Please enter login details.", Support.toast());

        Support.pressLogin(login, "assessor1", "wrong");
        Support.waitFor(() -> "Invalid Username or Password".equals(Support.toast()));

        Support.pressLogin(login, "blocked1", "secret3");
        Support.waitFor(() -> Support.toast().contains("blocked"));
        // A blocked user gets a toast and the home screen is never started.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anOlderAppVersionShowsTheUpdateDialog() throws Exception {
        Path data = Support.server();
        String original = Files.readString(data);
        // Raising the lowest accepted version above the app's makes the login reply ask for an
        // update.
        Files.writeString(data, original.replace("\"lowestAppVersion\": \"1.3\"", "\"lowestAppVersion\": \"1.4\""));
        try {
            LoginActivity login = Support.loginScreen();
            Support.pressLogin(login, "assessor1", "secret1");
            Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Updated version"));
            // While the update dialog is up, login does not go on to the home screen.
            assertEquals(null, shadowOf(login).peekNextStartedActivity());
        } finally {
            Files.writeString(data, original);
        }
    }

    @Test
    public void offlineLoginChecksTheSavedHashedCredentials() throws Exception {
        // The online login first saves hashed credentials for the offline check to compare
        // against.
        Support.login("assessor1", "secret1");
        Support.offline();

        LoginActivity wrong = Support.loginScreen();
        Support.pressLogin(wrong, "assessor1", "secret2");
        // Offline, a wrong password gets the same toast as having no network, not a credentials
        // message.
        assertEquals("Network Unavailable", Support.toast());

        LoginActivity right = Support.loginScreen();
        Support.pressLogin(right, "assessor1", "secret1");
        assertTrue(opensHome(right));
    }

    @Test
    public void offlineLoginRewritesAnOldBase64PasswordAndRefusesABlockedUser() {
        // Old-style credentials: both values Base64-encoded in upper case, with no "pbkdf2:"
        // prefix.
        credentials().edit()
                .putString("user_id", Base64.encodeToString("ASSESSOR1".getBytes(), Base64.DEFAULT))
                .putString("PASSWORD", Base64.encodeToString("SECRET1".getBytes(), Base64.DEFAULT))
                .commit();
        Support.offline();

        LoginActivity login = Support.loginScreen();
        Support.pressLogin(login, "assessor1", "secret1");
        // Lower-case input matches the upper-case saved values, so the typed credentials are
        // compared in upper case.
        assertTrue(opensHome(login));
        // A successful offline login against the old Base64 value replaces it with the hashed
        // form.
        assertTrue(credentials().getString("PASSWORD", "").startsWith("pbkdf2:"));

        Support.app().getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putString("blocked_enumerator_id", "ASSESSOR1").putBoolean("enumerator_blocked", true).commit();
        LoginActivity blocked = Support.loginScreen();
        Support.pressLogin(blocked, "assessor1", "secret1");
        // A blocked user is refused offline with the network toast, and no home screen opens.
        assertEquals("Network Unavailable", Support.toast());
        assertEquals(null, shadowOf(blocked).peekNextStartedActivity());
    }

    @Test
    public void permissionsAreAskedOneAtATime() {
        shadowOf(Support.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LoginActivity login = Support.loginScreen();
        AlertDialog needed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(needed).getMessage().toString().contains("needs some permissions"));
        // The neutral button dismisses the explanation and starts the one-by-one requests.
        needed.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Support.idle();

        String[] order = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA};
        // The result code returned for each permission, paired by index with order.
        int[] codes = {102, 101, 103};
        for (int i = 0; i < order.length; i++) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
            // Each request asks for exactly one permission, and the next is asked only after the
            // previous result arrives.
            assertEquals(1, request.requestedPermissions.length);
            assertEquals(order[i], request.requestedPermissions[0]);
            // Granting before delivering the result lets the activity's own permission check see
            // it as granted.
            shadowOf(Support.app()).grantPermissions(order[i]);
            login.onRequestPermissionsResult(codes[i], request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // After the last grant the screen reports that login can go ahead.
        assertEquals("All the permissions granted, please proceed with login.", Support.toast());
    }

    @Test
    public void aDeniedPermissionWithNoRationaleShowsTheDeniedDialog() {
        shadowOf(Support.app()).denyPermissions(Manifest.permission.CAMERA);
        LoginActivity login = Support.loginScreen();
        // A denial is delivered for the camera while the permission stays denied, with no
        // rationale to show.
        login.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("denied the permissions"));
    }

    @Test
    public void lowMemoryOrStorageShowsTheExitDialogInsteadOfThePermissions() {
        shadowOf(Support.app()).denyPermissions(Manifest.permission.CAMERA);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 64 MB of available memory is low enough to trigger the memory dialog, while 1024 MB
        // later is not.
        memory.availMem = 64L * 1048576L;
        shadowOf((ActivityManager) Support.app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Support.loginScreen();
        // The memory dialog is shown even though the camera is still denied, so the memory check
        // runs before the permission request.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("closing all the background"));

        memory.availMem = 1024L * 1048576L;
        // Storage of 1000 blocks with only 10 free and 10 available triggers the storage dialog
        // instead.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 10, 10);
        Support.loginScreen();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("uninstalling unnecessary apps"));
    }
}
