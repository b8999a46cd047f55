package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bradetra.android.R;
import com.bradetra.assessment.activities.HomeActivity;
import com.bradetra.assessment.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import surveyserver.SurveyServer;

/**
 * What the tests share: the survey server stand-in (one a JVM, on the port that the build
 * reserved, with a copy of its data file) and the host's side of the phone: memory, permissions,
 * network, time settings, location fixes and the camera app.
 */
final class Support {
    private Support() {
    }

    /** The stand-in, as this class loader started it. */
    static SurveyServer surveyServer;

    /** Starts the stand-in once; its data file is a copy that a test may edit. */
    static synchronized Path server() throws IOException {
        String data = System.getProperty("survey.data");
        if (data == null) {
            Path copy = Files.createTempFile("survey-data", ".json");
            Files.copy(Paths.get("stubs/survey-data.json"), copy, StandardCopyOption.REPLACE_EXISTING);
            int port = Integer.parseInt(System.getProperty("survey.server").replaceAll(".*:(\\d+)/$", "$1"));
            surveyServer = new SurveyServer(port, copy).start();
            System.setProperty("survey.data", copy.toString());
            data = copy.toString();
        }
        return Paths.get(data);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with memory and storage to spare, all permissions, automatic time and a GPS. */
    static void phone() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024L * 1048576L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The GPS reports a fresh fix, 20 m accurate. */
    static void fix(double latitude, double longitude) {
        idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    /** Plays the camera app: writes a JPEG where the capture intent asks and returns RESULT_OK. */
    static void takePhoto(Activity activity) throws IOException {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(output,
                () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as worker threads answer. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 25000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.value)).setText(text);
    }

    /** Checks the answer at this position of the question's radio group. */
    static void choose(View question, int position) {
        RadioGroup group = question.findViewById(R.id.r_group);
        group.check(group.getChildAt(position).getId());
    }

    static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the credentials and presses Login. */
    static void pressLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_id)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Logs in online through the login screen and opens the home screen it starts. */
    static HomeActivity login(String user, String password) throws IOException {
        server();
        phone();
        LoginActivity login = loginScreen();
        // an earlier screen's leftovers (such as the camera app) are not the home screen
        drain(login);
        pressLogin(login, user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** The next started screen of this type, past the others (such as the camera app). */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("no " + type.getSimpleName() + " started", intent != null);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Forgets the screens started so far. */
    static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            shadowOf(from).getNextStartedActivityForResult();
        }
    }
}
