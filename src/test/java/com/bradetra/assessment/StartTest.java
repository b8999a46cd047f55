/*
 * Follows app start-up: the application starts DataSubmissionService and creates its notification
 * channel, and the service runs in the foreground. The splash screen opens the login screen only
 * once its delay has passed. Main-looper time is advanced by hand with idleFor, so the delay is
 * measured on the looper clock, not by sleeping.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bradetra.assessment.activities.LoginActivity;
import com.bradetra.assessment.activities.SplashScreen;
import com.bradetra.assessment.global.DataSubmissionService;
import com.bradetra.assessment.global.GlobalDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginAfterTwoAndAHalfSecondsWithTheServiceInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // The service was started when the test application was created, before any activity
        // exists.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DataSubmissionService.class.getName(), service.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(GlobalDataManager.CHANNEL_ID));
        // Creating the service is enough for it to post a foreground notification.
        DataSubmissionService running = Robolectric.buildService(DataSubmissionService.class, service).create().get();
        assertNotNull(shadowOf(running).getLastForegroundNotification());

        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // At 2400 ms the splash delay has not passed, so nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // A further 200 ms brings the total to 2600 ms, past the 2500 ms delay, so the login
        // screen is now queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The started intent builds a working login screen with its user id field.
        assertNotNull(login.findViewById(com.bradetra.android.R.id.user_id));

        // a splash left before the delay ends opens nothing
        Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().destroy();
        // Empties the queue of started screens, so only a start after the destroyed splash could
        // show below.
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
        // 3000 ms is well past the delay, yet nothing starts, because the destroyed splash's
        // pending start does not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }
}
