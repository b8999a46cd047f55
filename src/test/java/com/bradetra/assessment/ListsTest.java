/*
 * Exercises the audits list screen in its two modes, pending audits and audits to submit, opened
 * from the home screen after an online login. The audit helper saves records straight through
 * AuditDataAccessObject, so each test sets up exactly the rows it needs. The open, row and name
 * helpers click the home button, start the list screen and read rows built from its adapter. The
 * tests follow editing into the respondent screen, batched image upload and deletion after
 * submission, and the server's version and blocked-user answers; those answers come from editing
 * the shared server data file, which is restored in a finally block.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetra.android.R;
import com.bradetra.assessment.activities.AuditsListActivity;
import com.bradetra.assessment.activities.HomeActivity;
import com.bradetra.assessment.activities.RespondentInfoActivity;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.database.DBHelper;
import com.bradetra.assessment.database.EvidenceDataAccessObject;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.PhotoInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;

/**
 * The pending audits and the audits to submit.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** A saved audit of the user in U102 with this status, name and answer to the first question. */
    static CitizenFeedback audit(String user, int status, String name, String resident) {
        // A random UUID gives every saved audit its own id, so several audits per test never
        // overwrite each other.
        CitizenFeedback audit = new CitizenFeedback(user, UUID.randomUUID().toString());
        audit.setUlbCode("U102");
        audit.setStatus(status);
        audit.setRespondentName(name);
        audit.setResidentOfUlb(resident);
        // Builds a ten-digit number starting with 98 from the id's hash: the remainder is lifted
        // to nine digits and the leading 1 is dropped. For example, a remainder of 1234 gives
        // 100001234, then "00001234", then "9800001234".
        audit.setRespondentMobileNo("98" + String.valueOf(Math.abs(audit.getAuditId().hashCode()) % 100000000 + 100000000).substring(1));
        audit.setPlaceOfInterview("Residential");
        audit.setStartTime("2026-12-17 10:00:00");
        // Saved through the application context, so the screens under test read it from the same
        // database.
        new AuditDataAccessObject(Support.app()).createOrUpdateRecord(audit);
        return audit;
    }

    private static AuditsListActivity open(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        // Support.next skips any other started screens and builds the list screen from its intent;
        // idling then lets the list load its rows.
        AuditsListActivity list = Support.next(home, AuditsListActivity.class);
        Support.idle();
        return list;
    }

    private static View row(AuditsListActivity list, int position) {
        ListView view = list.findViewById(R.id.list);
        // Builds the row straight from the adapter with no view to reuse, so the row reflects the
        // adapter's current data.
        return view.getAdapter().getView(position, null, view);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.member_name)).getText().toString();
    }

    @Test
    public void pendingAuditsAreEditedExceptTerminatedOnes() throws Exception {
        HomeActivity home = Support.login("assessor1", "secret1");
        open(home, R.id.pending_audits);
        // With nothing saved yet, the pending list reports through a toast.
        assertEquals("No pending audits", Support.toast());

        CitizenFeedback kept = audit("ASSESSOR1", AuditDataAccessObject.IN_PROGRESS, "ASHA DEVI", "Yes");
        // A saved audit with no name whose answer to the first question is "No".
        audit("ASSESSOR1", AuditDataAccessObject.READY_TO_SUBMIT, null, "No");
        audit("ASSESSOR1", AuditDataAccessObject.NEW, "NOT STARTED", "Yes");
        audit("ASSESSOR2", AuditDataAccessObject.IN_PROGRESS, "SOMEONE ELSE", "Yes");
        AuditsListActivity list = open(home, R.id.pending_audits);
        // Only two of the four rows are listed: the other assessor's audit and the NEW one are
        // left out.
        assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

        View terminated = row(list, 1);
        // The "No" audit is listed under a fixed label instead of a name.
        assertEquals("Terminated record", name(terminated));
        terminated.findViewById(R.id.edit).performClick();
        // Editing a terminated row is refused with an alert rather than opening the respondent
        // screen.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("terminated record"));

        View first = row(list, 0);
        assertEquals("ASHA DEVI", name(first));
        // Pending rows hide the submit button; only the submit mode shows it.
        assertEquals(View.GONE, first.findViewById(R.id.submit).getVisibility());
        first.findViewById(R.id.edit).performClick();
        RespondentInfoActivity edit = Support.next(list, RespondentInfoActivity.class);
        // The respondent screen is told which audit to load through the "audit_id" extra.
        assertEquals(kept.getAuditId(), edit.getIntent().getStringExtra("audit_id"));
        assertEquals("ASHA DEVI", ((TextView) edit.findViewById(R.id.respondent_name).findViewById(R.id.value)).getText().toString());

        // the saved record has no photo yet: one taken now is kept
        Support.fix(12.97, 77.59);
        // The image click starts the camera through an intent, which Support.takePhoto answers
        // with a JPEG and RESULT_OK.
        edit.findViewById(R.id.respondent_image).performClick();
        Support.takePhoto(edit);
        Support.type(edit.findViewById(R.id.location_name), "Market Road");
        // Next saves the respondent screen, which is when the photo is written to the stored
        // audit.
        edit.findViewById(R.id.next_button).performClick();
        assertNotNull(new AuditDataAccessObject(home).getAuditData(kept.getAuditId()).getRespondentPhoto());

        // a later database version keeps the saved audits
        DBHelper helper = new DBHelper(home);
        // Calls the upgrade from version 1 to 2 directly on the open database, then reopens it
        // through a new data access object.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        assertEquals("ASHA DEVI", new AuditDataAccessObject(home).getAuditData(kept.getAuditId()).getRespondentName());
    }

    @Test
    public void submittingSendsTheImagesInFivesThenTheAuditAndDropsTheLocalCopy() throws Exception {
        HomeActivity home = Support.login("assessor1", "secret1");
        CitizenFeedback audit = audit("ASSESSOR1", AuditDataAccessObject.READY_TO_SUBMIT, "ASHA DEVI", "Yes");
        EvidenceDataAccessObject evidence = new EvidenceDataAccessObject(home);
        // Twelve photos make batch sizes that show the rule: two full batches of five and a
        // remainder of two.
        for (int i = 0; i < 12; i++) {
            PhotoInformation photo = new PhotoInformation();
            photo.setPhotoId("photo" + i);
            // Each photo is stored under its own id for the same audit, so none replaces another.
            photo.setPhoto("AAAA");
            evidence.addOrReplaceEvidence("ASSESSOR1", audit.getAuditId(), photo);
        }
        AuditsListActivity list = open(home, R.id.submit_audits);
        row(list, 0).findViewById(R.id.submit).performClick();
        Support.waitFor(() -> "Data submitted successfully".equals(Support.toast()));

        // The server recorded one image batch per request in order: 12 images go as 5, 5 and 2
        // before the audit itself.
        assertEquals(Arrays.asList(5, 5, 2), Support.surveyServer.imageBatches(audit.getAuditId()));
        assertNull(new AuditDataAccessObject(home).getAuditData(audit.getAuditId()));
        // After success both the audit row and its evidence images are gone from the phone.
        assertNull(evidence.getAuditImages("ASSESSOR1", audit.getAuditId()));
        // With the only audit submitted, the list shows its empty-state view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_audits).getVisibility());
        // the server has it: the same mobile number can't be surveyed again
        assertEquals("0", new com.bradetra.assessment.service.ServiceProxy().verifyMobileNumber(
                new com.bradetra.assessment.models.MobileVerificationRequest(audit.getRespondentMobileNo())).getStatus());
    }

    @Test
    public void anOlderVersionIsToldOnceAndABlockedUserKeepsTheRecord() throws Exception {
        HomeActivity home = Support.login("assessor2", "secret2");
        // The login already started the server; this call only returns the path of its data file.
        Path data = Support.server();
        String original = Files.readString(data);
        try {
            // Raising the server's lowest accepted version makes its replies carry the update
            // notice.
            Files.writeString(data, original.replace("\"lowestAppVersion\": \"1.3\"", "\"lowestAppVersion\": \"1.4\""));
            audit("ASSESSOR2", AuditDataAccessObject.READY_TO_SUBMIT, "FIRST", "Yes");
            audit("ASSESSOR2", AuditDataAccessObject.READY_TO_SUBMIT, "SECOND", "Yes");
            AuditsListActivity list = open(home, R.id.submit_audits);
            row(list, 0).findViewById(R.id.submit).performClick();
            // The list dropping to one row shows the first audit left the phone despite the
            // version notice.
            Support.waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() == 1);
            android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(update).getMessage().toString().contains("Updated version"));
            // The version the server sent is stored as the APP_VERSION preference.
            assertEquals("1.4", home.getApp().getPreference("APP_VERSION"));
            row(list, 0).findViewById(R.id.submit).performClick();
            Support.waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() == 0);
            // Across both submissions, exactly one update dialog was shown, not one per audit.
            assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .filter(d -> String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()).contains("Updated version")).count());

            // Built from the untouched text, so the lowest version goes back to 1.3 and only the
            // blocked flag changes.
            Files.writeString(data, original.replace("\"SECRET2\", \"blocked\": false", "\"SECRET2\", \"blocked\": true"));
            CitizenFeedback blocked = audit("ASSESSOR2", AuditDataAccessObject.READY_TO_SUBMIT, "THIRD", "Yes");
            AuditsListActivity again = open(home, R.id.submit_audits);
            row(again, 0).findViewById(R.id.submit).performClick();
            Support.waitFor(() -> Support.toast().contains("blocked by the Administrator"));
            // A blocked reply keeps the local audit, so it can still be submitted later.
            assertNotNull(new AuditDataAccessObject(home).getAuditData(blocked.getAuditId()));
            assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
            // The blocked assessor's id is remembered in the user_details preferences.
            assertEquals("ASSESSOR2", home.getSharedPreferences("user_details", Context.MODE_PRIVATE)
                    .getString("blocked_enumerator_id", null));

            Support.offline();
            row(again, 0).findViewById(R.id.submit).performClick();
            // Offline, submission is refused at once with a toast, so no waitFor is needed.
            assertEquals("Network Unavailable", Support.toast());
        } finally {
            // The data file is shared by every test in this JVM, so the edits must be undone even
            // when an assertion fails.
            Files.writeString(data, original);
        }
    }
}
