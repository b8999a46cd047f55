/*
 * Drives the three background tasks (audit submission, OTP request and dashboard fetch) against
 * the survey server that Support.server starts. Each task gets a Recorder as its callback, and the
 * test polls the main looper with Support.waitFor until the recorder holds a result. A recorder
 * checks that success arrives on the main thread and logs the progress-dialog calls in order, and
 * one with network off shows the offline path. Two smaller tests call a private stream reader by
 * reflection and check the upper-case input filter on a plain EditText.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.bradetra.assessment.activities.DashboardActivity;
import com.bradetra.assessment.components.DashboardAsyncTask;
import com.bradetra.assessment.components.DataSubmissionAsyncTask;
import com.bradetra.assessment.components.DataSubmissionResultCallback;
import com.bradetra.assessment.components.GetOTPAsyncTask;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.global.ViewUtils;
import com.bradetra.assessment.models.DashboardRequest;
import com.bradetra.assessment.service.OTPResponse;
import com.bradetra.assessment.service.RestHelper;
import com.bradetra.assessment.service.ServiceResponse;
import com.bradetra.assessment.service.SubmitAuditRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The background helpers call their service off the UI thread and report through the
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** Records what a task reports, and on which thread it did its work. */
    private static class Recorder implements DataSubmissionResultCallback {
        /**
         * What isDataConnectionAvailable answers; the offline case sets it to false before
         * executing.
         */
        boolean network = true;
        /**
         * Each callback appends here, so a test can assert both which callbacks ran and their
         * order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays null until onSuccess, so waitFor polls on it becoming non-null.
         */
        Object result;
        String auditId;

        @Override
        public boolean isDataConnectionAvailable() {
            return network;
        }

        @Override
        public void showProgressDialog() {
            calls.add("show");
        }

        @Override
        public void hideProgressDialog() {
            calls.add("hide");
        }

        @Override
        public void onFailure(String message) {
            calls.add("failure: " + message);
        }

        @Override
        public void onSuccess(Object object, String auditId) {
            // Fails the test if a task reports success from its worker thread rather than the main
            // looper.
            assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            calls.add("success");
            result = object;
            this.auditId = auditId;
        }
    }

    @Test
    public void eachTaskCallsItsServiceAndReportsThroughTheCallback() throws Exception {
        Support.server();
        Recorder submission = new Recorder();
        SubmitAuditRequest request = new SubmitAuditRequest();
        request.setAppVersion("1.3");
        request.setCitizenFeedback(ListsTest.audit("ASSESSOR1", AuditDataAccessObject.READY_TO_SUBMIT, "ASHA DEVI", "Yes"));
        // The request carries an audit just saved as READY_TO_SUBMIT, so the server has a complete
        // audit to accept.
        new DataSubmissionAsyncTask(submission).execute(request);
        Support.waitFor(() -> submission.result != null);
        // A successful call is bracketed by the progress dialog: shown before the work, hidden
        // before success is reported.
        assertEquals(List.of("show", "hide", "success"), submission.calls);
        assertEquals("1", ((ServiceResponse) submission.result).getStatus());
        // The task hands back the audit id of the request it sent, so the caller knows which local
        // record went through.
        assertEquals(request.getCitizenFeedback().getAuditId(), submission.auditId);

        Recorder otp = new Recorder();
        new GetOTPAsyncTask(otp).execute("12345");
        Support.waitFor(() -> otp.result != null);
        // The same recorder type receives an OTPResponse here, whose status for this number is "0"
        // rather than the "1" of the submission.
        assertEquals("0", ((OTPResponse) otp.result).getStatus());

        Recorder dashboard = new Recorder();
        new DashboardAsyncTask(dashboard).execute(new DashboardRequest("ASSESSOR1", "U102"));
        Support.waitFor(() -> dashboard.result != null);
        assertEquals("U102", ((DashboardActivity.DashboardData) dashboard.result).ulbCode);
        // The dashboard for U102 has a non-zero balance, so a zero here would mean the figure was
        // not filled in from the reply.
        assertNotEquals(0, ((DashboardActivity.DashboardData) dashboard.result).getUlbBalance());

        Recorder offline = new Recorder();
        offline.network = false;
        new DataSubmissionAsyncTask(offline).execute(request);
        // One idle of the main looper is enough here; no waitFor polling is needed.
        Support.idle();
        // With no network, the first callback is the failure itself, so no progress dialog is
        // shown beforehand.
        assertEquals("failure: Network Not Available", offline.calls.get(0));
    }

    @Test
    public void aReplyThatArrivesInPiecesIsReadWhole() throws Exception {
        // The reader is private, so it is fetched by reflection and opened with setAccessible.
        Method read = RestHelper.class.getDeclaredMethod("convertStreamToString", InputStream.class);
        read.setAccessible(true);
        InputStream pieces = new SequenceInputStream(new ByteArrayInputStream("{\"status\":\n".getBytes()),
                new ByteArrayInputStream("\"1\"}".getBytes()));
        // The reply splits in the middle of the JSON; each line read gets a trailing newline, so
        // "{\"status\":" and "\"1\"}" come back joined as two newline-ended lines.
        assertEquals("{\"status\":\n\"1\"}\n", read.invoke(new RestHelper(), pieces));
    }

    @Test
    public void pastedLowerCaseTextLosesOnlyItsNonLetter() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        EditText field = new EditText(screen.get());
        screen.get().setContentView(field);
        // the delete key reaches only a focused window
        screen.windowFocusChanged(true);
        // The filter is attached before any text arrives, so the appended text passes through it.
        ViewUtils.forceAlphabetUpperCase(field);
        field.requestFocus();
        field.append("ab1");
        Support.idle();
        // "ab1" becomes "AB": letters are upper-cased and only the digit is removed.
        assertEquals("AB", field.getText().toString());
    }
}
