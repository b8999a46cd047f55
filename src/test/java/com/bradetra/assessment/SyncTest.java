/*
 * Checks one run of DataSubmissionService under Robolectric, with three audits stored on the
 * device: one ready for a known user, one ready for a user the server refuses, and one still in
 * progress. Starting the service must send and clear the saved selfie, delete the accepted audit
 * and its evidence, keep the other two audits and raise an "Unknown user" notification. The test
 * then fires the Stop action of the service's foreground notification and expects the service to
 * stop itself and leave the foreground.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.database.EvidenceDataAccessObject;
import com.bradetra.assessment.global.DataSubmissionService;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.PhotoInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The background sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void theServiceSendsSelfiesThenReadyAuditsNotifiesFailuresAndStopsOnItsStopAction() throws Exception {
        Support.server();
        SharedPreferences selfies = Support.app().getSharedPreferences("SELFIE_DATA", Context.MODE_PRIVATE);
        // One pending selfie, stored as JSON under its ULB code; the test checks only that the
        // service empties this store.
        selfies.edit().putString("U102", "{\"UserId\":\"ASSESSOR3\",\"UlbCode\":\"U102\",\"Photo\":{\"photo\":\"AAAA\"}}").commit();
        CitizenFeedback accepted = ListsTest.audit("ASSESSOR1", AuditDataAccessObject.READY_TO_SUBMIT, "ASHA DEVI", "Yes");
        // Ready like the first audit, but under a user id the server turns down, so it must still
        // be stored afterwards.
        CitizenFeedback refused = ListsTest.audit("NOBODY", AuditDataAccessObject.READY_TO_SUBMIT, "RAVI", "Yes");
        // Not ready, so the service must leave it in place.
        CitizenFeedback inProgress = ListsTest.audit("ASSESSOR1", AuditDataAccessObject.IN_PROGRESS, "MEERA", "Yes");
        PhotoInformation photo = new PhotoInformation();
        photo.setPhotoId("p1");
        EvidenceDataAccessObject evidence = new EvidenceDataAccessObject(Support.app());
        // Evidence for the accepted audit only; its removal is part of the wait condition below.
        evidence.addOrReplaceEvidence("ASSESSOR1", accepted.getAuditId(), photo);

        ServiceController<DataSubmissionService> controller = Robolectric.buildService(DataSubmissionService.class).create();
        DataSubmissionService service = controller.get();
        // Read right after create() and before any command, so the notification and its Stop
        // action come from the service's own startup.
        Notification running = shadowOf(service).getLastForegroundNotification();
        controller.startCommand(0, 1);

        AuditDataAccessObject audits = new AuditDataAccessObject(Support.app());
        // The service deletes the audit and then its evidence, on its own thread.
        Support.waitFor(() -> audits.getAuditData(accepted.getAuditId()) == null
                && evidence.getAuditImages("ASSESSOR1", accepted.getAuditId()) == null);
        // The selfie is expected to go before the audits, so once the accepted audit is gone no
        // further wait is needed here.
        assertTrue(selfies.getAll().isEmpty());
        assertNotNull(audits.getAuditData(inProgress.getAuditId()));
        NotificationManager notifications = (NotificationManager) Support.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The expected text is the message SurveyServer returns when an audit's UserId is not
        // among its users.
        Support.waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Unknown user".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        assertNotNull(audits.getAuditData(refused.getAuditId()));

        // The test fires the action through the intent saved in its PendingIntent.
        Notification.Action stop = running.actions[0];
        assertEquals("Stop", stop.title.toString());
        Intent stopIntent = shadowOf(stop.actionIntent).getSavedIntent();
        // Delivered directly to onStartCommand, with start id 2 following the first command.
        service.onStartCommand(stopIntent, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
