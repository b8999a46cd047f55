/*
 * Drives the app under Robolectric by clicking views, feeding location fixes and photos through
 * Support, and catching each activity that a screen starts. The private helpers chain together:
 * chooseUlb picks a ULB and passes the result back to home, startAudit goes on to the initial
 * questions, respondentScreen answers them, and feedbackWithoutOtp fills in the respondent and
 * feedback screens. Each test checks what the user sees, such as toasts, dialogs and view
 * visibility, and also reads the stored record back through AuditDataAccessObject. Some tests seed
 * or read state that the app keeps in its preferences, such as the cached dashboard data and the
 * selected ULB.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradetra.android.R;
import com.bradetra.assessment.activities.DashboardActivity;
import com.bradetra.assessment.activities.ExtraQuestionsActivity;
import com.bradetra.assessment.activities.FeedbackActivity;
import com.bradetra.assessment.activities.HomeActivity;
import com.bradetra.assessment.activities.InitialQuestionsActivity;
import com.bradetra.assessment.activities.IntroductionActivity;
import com.bradetra.assessment.activities.RespondentInfoActivity;
import com.bradetra.assessment.activities.UlbSelectionActivity;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.service.LocationFetcher;
import com.bradetra.assessment.service.RestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new audit from the home screen to READY_TO_SUBMIT.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditFlowTest {
    /**
     * The helpers below act on whichever home screen is current, so a test that logs in again
     * replaces this field before using them.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Every test starts as assessor1 unless it logs in again itself.
        home = Support.login("assessor1", "secret1");
    }

    private UlbSelectionActivity openUlbSelection() {
        // Under Robolectric the click only records the intent that was started; Support.next is
        // what yields the selection screen.
        home.findViewById(R.id.new_audit).performClick();
        return Support.next(home, UlbSelectionActivity.class);
    }

    private static void select(UlbSelectionActivity screen, int position) {
        ((Spinner) screen.findViewById(R.id.ulb_spinner).findViewById(R.id.spinner)).setSelection(position);
        // Support.idle runs after the selection so that the checks that follow see what the
        // selection listener did.
        Support.idle();
    }

    /** Hands the selection's result back to the home screen. */
    private void returnToHome(UlbSelectionActivity screen) {
        // If the screen has not finished there is no result to pass on, so the check stops the
        // helper early.
        assertTrue(screen.isFinishing());
        // receiveResult finds the request code by matching this intent against the one home
        // started for a result, so a fresh intent with the same target class is enough.
        Intent request = new Intent(home, UlbSelectionActivity.class);
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Chooses the ULB at this position, with a selfie when the server has none yet. */
    private void chooseUlb(int position) throws Exception {
        UlbSelectionActivity screen = openUlbSelection();
        select(screen, position);
        // When the selfie view is hidden, the helper skips the photo and clicks Next straight
        // away.
        if (screen.findViewById(R.id.assessor_image).getVisibility() == View.VISIBLE) {
            screen.findViewById(R.id.assessor_image).performClick();
            // The fix has to come between the click and the photo: the click asks for a location,
            // and the camera only starts once a fix has arrived.
            Support.fix(12.97, 77.59);
            Support.takePhoto(screen);
        }
        screen.findViewById(R.id.next_button).performClick();
        // Next may upload the selfie before the screen finishes, so the helper waits instead of
        // checking at once.
        Support.waitFor(screen::isFinishing);
        returnToHome(screen);
    }

    private static android.app.Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void choosingAUlbChecksTheScheduleAndSendsTheSelfieTakenAfterAFix() throws Exception {
        // no other test sends ASSESSOR3's selfie
        home = Support.login("assessor3", "secret4");
        UlbSelectionActivity screen = openUlbSelection();
        Spinner spinner = screen.findViewById(R.id.ulb_spinner).findViewById(R.id.spinner);
        assertEquals("Select", spinner.getItemAtPosition(0).toString());

        // Position 3 is scheduled for a date far ahead, so it is refused with a toast and the
        // spinner falls back to the placeholder.
        select(screen, 3);
        assertEquals("This ULB is scheduled for 12/31/2099", Support.toast());
        assertEquals(0, spinner.getSelectedItemPosition());

        // Position 1 is U101, which has no selfie yet for this assessor, so the selfie view shows
        // and Next is refused until a photo is taken.
        select(screen, 1);
        View selfie = screen.findViewById(R.id.assessor_image);
        assertEquals(View.VISIBLE, selfie.getVisibility());
        screen.findViewById(R.id.next_button).performClick();
        assertEquals("Please capture selfie", Support.toast());

        selfie.performClick();
        // The click only asks for a location; the camera and the thumbnail follow after the fix
        // and the photo below.
        assertEquals("Finding your location...", Support.toast());
        Support.fix(12.97, 77.59);
        Support.takePhoto(screen);
        assertEquals(View.VISIBLE, selfie.findViewById(R.id.image_holder).getVisibility());

        // Next uploads the selfie and finishes with U101 as the result; home then stores U101 as
        // SELECTED_ULB and opens the introduction.
        screen.findViewById(R.id.next_button).performClick();
        Support.waitFor(screen::isFinishing);
        assertEquals("Selfie submitted successfully", Support.toast());
        assertEquals("U101", shadowOf(screen).getResultIntent().getStringExtra("SELECTED_ULB"));
        returnToHome(screen);
        assertEquals("U101", home.getApp().getPreference("SELECTED_ULB"));
        Support.next(home, IntroductionActivity.class);

        // the server now knows the selfie: the next login finds it submitted
        home = Support.login("assessor3", "secret4");
        assertTrue(home.getUlb("U101").isSelfieSubmitted());
    }

    @Test
    public void offlineTheSelfieIsKeptForLater() throws Exception {
        // ASSESSOR2's selfie for U101 never reaches the server
        home = Support.login("assessor2", "secret2");
        UlbSelectionActivity screen = openUlbSelection();
        select(screen, 1);
        screen.findViewById(R.id.assessor_image).performClick();
        Support.fix(12.97, 77.59);
        Support.takePhoto(screen);
        // Going offline only just before Next means that only the upload meets the lost
        // connection.
        Support.offline();
        screen.findViewById(R.id.next_button).performClick();
        // Without a connection the screen still finishes straight away.
        assertTrue(screen.isFinishing());
        // The unsent selfie is kept in the SELFIE_DATA preferences under the ULB code, as JSON
        // that holds that code; the stored text doubles as the assertion's failure message.
        String kept = Support.app().getSharedPreferences("SELFIE_DATA", Context.MODE_PRIVATE).getString("U101", null);
        assertTrue(kept, kept.contains("\"UlbCode\":\"U101\""));
    }

    @Test
    public void aClockNotSetToAutomaticBlocksTheSelection() {
        // An AUTO_TIME of 0 marks the device clock as set by hand, and choosing a ULB then brings
        // up a dialog that mentions Automatic time.
        android.provider.Settings.Global.putInt(Support.app().getContentResolver(),
                android.provider.Settings.Global.AUTO_TIME, 0);
        UlbSelectionActivity screen = openUlbSelection();
        select(screen, 2);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Automatic"));
    }

    @Test
    public void noFixInTwelveSecondsOffersTryAgain() {
        UlbSelectionActivity screen = openUlbSelection();
        select(screen, 2);
        // No fix is fed here, so the helper waits until the location request gives up and shows
        // the failure dialog.
        screen.findViewById(R.id.assessor_image).performClick();
        Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Failed to get your location".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        android.app.AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try Again", failed.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Try Again is the negative button and asks for a location again; the fix that follows is
        // what lets the camera intent start.
        failed.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        Support.fix(12.97, 77.59);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void oneFetcherReportsEachOfItsRequests() {
        java.util.List<android.location.Location> fixes = new java.util.ArrayList<>();
        // Only successful fixes are recorded, because the test counts successes alone and leaves
        // the failure callbacks empty.
        LocationFetcher fetcher = new LocationFetcher(new LocationFetcher.LocationResultCallback() {
            @Override
            public void onLocationObtained(android.location.Location location) {
                fixes.add(location);
            }

            @Override
            public void onLocationUpdateFailure() {
            }

            @Override
            public void onConnectionFailure(String error) {
            }
        });
        fetcher.createAndConnectLocationClient(home);
        Support.fix(12.97, 77.59);
        // Two requests on the same fetcher, each followed by a fix, must give exactly 2 callbacks;
        // if the first request were still listening, the second fix would be reported twice and
        // the count would be 3.
        fetcher.createAndConnectLocationClient(home);
        Support.fix(12.98, 77.60);
        assertEquals(2, fixes.size());
        // The second entry carries 12.98, which shows that the fixes arrive in request order.
        assertEquals(12.98, fixes.get(1).getLatitude(), 0);
    }

    @Test
    public void aNewAuditIsRefusedWhenTheUlbTargetIsMetOrANewerVersionWasAnnounced() throws Exception {
        // U102's cached figures show 10 of 10 achieved with a balance of 0, so its target counts
        // as met.
        home.getApp().saveDashboardData(RestHelper.getJsonParser().fromJson(
                "{\"ulbCode\":\"U102\",\"ulbTarget\":10,\"ulbAchieved\":10,\"ulbBalance\":0}", DashboardActivity.DashboardData.class));
        // The ULB can still be chosen; it is home that shows the target dialog and starts nothing.
        chooseUlb(2);
        Support.drain(home);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("target"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A balance of 1 lifts the target block, so the next refusal can only come from the
        // version check.
        home.getApp().saveDashboardData(RestHelper.getJsonParser().fromJson(
                "{\"ulbCode\":\"U102\",\"ulbTarget\":10,\"ulbAchieved\":9,\"ulbBalance\":1}", DashboardActivity.DashboardData.class));
        // Saving 1.4 as APP_VERSION is what makes home refuse with the updated-version dialog
        // here.
        home.getApp().savePreference("APP_VERSION", "1.4");
        chooseUlb(2);
        Support.drain(home);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Updated version"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Home to the initial questions of a new audit for the ULB at this position. */
    private InitialQuestionsActivity startAudit(int position) throws Exception {
        chooseUlb(position);
        IntroductionActivity introduction = Support.next(home, IntroductionActivity.class);
        // The introduction's intent carries the id of the record created when the ULB was chosen;
        // the record starts as NEW, with the login upper-cased (assessor1 becomes ASSESSOR1) and a
        // start time set.
        CitizenFeedback record = new AuditDataAccessObject(home).getAuditData(introduction.getIntent().getStringExtra("audit_id"));
        assertEquals(AuditDataAccessObject.NEW, record.getStatus());
        assertEquals("ASSESSOR1", record.getUserId());
        assertNotNull(record.getStartTime());
        // Next on the introduction asks for confirmation, and only the positive button leads on to
        // the questions.
        introduction.findViewById(R.id.next_button).performClick();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        return Support.next(introduction, InitialQuestionsActivity.class);
    }

    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theInitialQuestionsEndTheSurveyOnNoOrUnder18() throws Exception {
        InitialQuestionsActivity questions = startAudit(2);
        // The first question names the chosen ULB's city, which is River City for position 2.
        assertTrue(((TextView) questions.findViewById(R.id.a1).findViewById(R.id.label)).getText().toString().contains("River City"));
        questions.findViewById(R.id.next_button).performClick();
        assertEquals("Please enter all the details", Support.toast());

        // Picking the second choice on the first question ends the survey at once with a dialog.
        Support.choose(questions.findViewById(R.id.a1), 1);
        assertEquals("Survey terminated. Thank You.", dialogMessage());

        Support.choose(questions.findViewById(R.id.a1), 0);
        Support.choose(questions.findViewById(R.id.a2), 0);
        Support.type(questions.findViewById(R.id.respondent_age), "17");
        // Clearing the dialogs first makes sure the message read below comes from this Next, not
        // from the earlier answer.
        ShadowDialog.reset();
        Support.drain(questions);
        // The age of 17 is only judged when Next is pressed, and it ends the survey even though
        // both questions were answered with the first choice.
        questions.findViewById(R.id.next_button).performClick();
        assertEquals("Survey terminated. Thank You.", dialogMessage());
        assertNull(shadowOf(questions).getNextStartedActivity());
    }

    /** Initial questions answered, then the respondent screen with a location fix. */
    private RespondentInfoActivity respondentScreen(int position) throws Exception {
        InitialQuestionsActivity questions = startAudit(position);
        Support.choose(questions.findViewById(R.id.a1), 0);
        Support.choose(questions.findViewById(R.id.a2), 0);
        // An age of 34 passes the under-18 check, so Next leads to the respondent screen.
        Support.type(questions.findViewById(R.id.respondent_age), "34");
        questions.findViewById(R.id.next_button).performClick();
        RespondentInfoActivity respondent = Support.next(questions, RespondentInfoActivity.class);
        // The fix is fed as soon as the screen opens, before any photo is taken on it.
        Support.fix(12.97, 77.59);
        return respondent;
    }

    private static void fillRespondent(RespondentInfoActivity respondent, String mobile, int place) throws Exception {
        Support.type(respondent.findViewById(R.id.respondent_name), "ravi kumar");
        respondent.findViewById(R.id.respondent_image).performClick();
        Support.takePhoto(respondent);
        Support.type(respondent.findViewById(R.id.respondent_mobile), mobile);
        // place is the index of the place-of-interview choice: 0 is stored as Residential, while 1
        // and 2 lead to the commercial and water-body forms in the tests below.
        Support.choose(respondent.findViewById(R.id.place_of_interview_rg), place);
        Support.type(respondent.findViewById(R.id.location_name), "Market Road");
    }

    @Test
    public void theRespondentScreenChecksTheMobileNumberAndTheLocationCap() throws Exception {
        RespondentInfoActivity respondent = respondentScreen(2);
        View mobile = respondent.findViewById(R.id.respondent_mobile);
        // A first digit of 5 is refused as it is typed: the field stays empty and shows an error,
        // because numbers may not begin with 0 to 5.
        Support.type(mobile, "5");
        assertEquals("", ((TextView) mobile.findViewById(R.id.value)).getText().toString());
        assertEquals("Mobile Number cannot begin with 0-5", ((TextView) mobile.findViewById(R.id.value)).getError());

        // The 5-digit number 98765 passes the first-digit check but is refused as invalid when
        // Next is pressed.
        fillRespondent(respondent, "98765", 1);
        respondent.findViewById(R.id.next_button).performClick();
        assertEquals("Invalid Mobile Number", ((TextView) mobile.findViewById(R.id.value)).getError());

        // Thirty calls for the key made of the ULB code and the location name, joined with no
        // separator, fill the cap of 30, so the Next below is refused with the max-count dialog
        // and starts nothing.
        for (int i = 0; i < 30; i++) {
            respondent.getApp().isMaxCountReached("U102Market Road");
        }
        Support.type(mobile, "9876500001");
        Support.drain(respondent);
        respondent.findViewById(R.id.next_button).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Max feedback count of 30"));
        assertNull(shadowOf(respondent).getNextStartedActivity());
    }

    /** Answers Yes to each shown question of the form still unanswered. */
    private static void answerAll(View form, String prefix, int count) {
        for (int i = 1; i <= count; i++) {
            // Questions are found by resource name, the prefix followed by the number (for example
            // r1 to r15), so the form's ids must follow that pattern.
            View question = form.findViewById(form.getResources().getIdentifier(prefix + i, "id", form.getContext().getPackageName()));
            // Hidden questions and ones already answered are left alone (a RadioGroup returns -1
            // when nothing is checked), so an earlier choice such as the second option on r8
            // survives a later pass.
            if (question.getVisibility() == View.VISIBLE
                    && ((android.widget.RadioGroup) question.findViewById(R.id.r_group)).getCheckedRadioButtonId() == -1) {
                Support.choose(question, 0);
            }
        }
    }

    private static View extraForm(ExtraQuestionsActivity extra) {
        // Idling first lets the fragment transaction run, so that findFragmentById finds the form
        // in layout_container.
        Support.idle();
        Fragment form = extra.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        return form.getView();
    }

    @Test
    public void aResidentialAuditGoesFromHomeToReadyToSubmitWithTheOtp() throws Exception {
        RespondentInfoActivity respondent = respondentScreen(1);
        // Position 1 (U101) uses the OTP, so its button is shown.
        assertEquals(View.VISIBLE, respondent.findViewById(R.id.otp_button).getVisibility());
        fillRespondent(respondent, "9876500002", 0);
        Support.drain(respondent);
        respondent.findViewById(R.id.otp_button).performClick();
        // The OTP button fetches an OTP and opens the feedback screen with it as the OTP extra, so
        // the test waits until that start is recorded.
        Support.waitFor(() -> shadowOf(respondent).peekNextStartedActivity() != null);
        FeedbackActivity feedback = Support.next(respondent, FeedbackActivity.class);
        String otp = feedback.getIntent().getStringExtra("OTP");
        assertEquals(6, otp.length());

        for (int id : new int[]{R.id.fq1, R.id.fq2, R.id.fq2a, R.id.fq3, R.id.fq4, R.id.fq5, R.id.fq6, R.id.fq7, R.id.fq8}) {
            ((android.widget.RadioGroup) feedback.findViewById(id).findViewById(R.id.r_group)).check(R.id.yes);
        }
        // The wrong OTP only needs to differ from the real one: 111111 when the real OTP happens
        // to be 000000, and 000000 otherwise.
        Support.type(feedback.findViewById(R.id.otp), "000000".equals(otp) ? "111111" : "000000");
        feedback.findViewById(R.id.next_button).performClick();
        assertEquals("Invalid OTP", Support.toast());
        Support.type(feedback.findViewById(R.id.otp), otp);
        feedback.findViewById(R.id.next_button).performClick();

        Intent extraIntent = Support.started(feedback, ExtraQuestionsActivity.class);
        // Feedback starts the extra questions for a result, so the test builds that screen itself
        // from the intent that was started.
        ExtraQuestionsActivity extra = Robolectric.buildActivity(ExtraQuestionsActivity.class, extraIntent).setup().get();
        View form = extraForm(extra);
        View q9 = form.findViewById(R.id.r9);
        // Residential question 9 stays hidden until question 8 gets its second choice.
        assertEquals(View.GONE, q9.getVisibility());
        Support.choose(form.findViewById(R.id.r8), 1);
        assertEquals(View.VISIBLE, q9.getVisibility());
        // Answering only r1 to r7 leaves visible questions open, so Next sets no result and shows
        // a snackbar instead.
        answerAll(form, "r", 7);
        form.findViewById(R.id.next_button).performClick();
        assertNull(shadowOf(extra).getResultIntent());
        Support.idle();
        TextView snackbar = extra.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please enter all the details", snackbar.getText().toString());
        answerAll(form, "r", 15);
        form.findViewById(R.id.next_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(extra).getResultCode());
        // The OK result has to be handed back by hand; feedback then saves the audit and returns
        // to home.
        shadowOf(feedback).receiveResult(extraIntent, Activity.RESULT_OK, null);
        Support.next(feedback, HomeActivity.class);

        CitizenFeedback audit = new AuditDataAccessObject(home).getAuditData(feedback.getIntent().getStringExtra("audit_id"));
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, audit.getStatus());
        // The record upper-cases the name (ravi kumar becomes RAVI KUMAR), stores place 0 as
        // Residential, and stores the second choice on question 8 as Septic Tank.
        assertEquals("RAVI KUMAR", audit.getRespondentName());
        assertEquals("9876500002", audit.getRespondentMobileNo());
        assertEquals("Residential", audit.getPlaceOfInterview());
        assertEquals("Market Road", audit.getLocationName());
        assertEquals("34", audit.getAge());
        assertNotNull(audit.getRespondentPhoto().getPhoto());
        assertEquals("Yes", audit.getFQ2a());
        assertEquals(otp, audit.getOtp());
        assertEquals("Septic Tank", audit.getResidentialArea().getRA8());
        assertEquals("Yes", audit.getResidentialArea().getRA9());
        assertEquals("Yes", audit.getResidentialArea().getRA15());
    }

    /** An audit of a ULB that skips the OTP, through the feedback questions. */
    private FeedbackActivity feedbackWithoutOtp(String mobile, int place) throws Exception {
        RespondentInfoActivity respondent = respondentScreen(2);
        // Position 2 (U102) skips the OTP, so its button is gone and Next leads straight on.
        assertEquals(View.GONE, respondent.findViewById(R.id.otp_button).getVisibility());
        fillRespondent(respondent, mobile, place);
        Support.drain(respondent);
        respondent.findViewById(R.id.next_button).performClick();
        Support.waitFor(() -> shadowOf(respondent).peekNextStartedActivity() != null);
        FeedbackActivity feedback = Support.next(respondent, FeedbackActivity.class);
        assertEquals(View.GONE, feedback.findViewById(R.id.otp).getVisibility());
        // Every feedback question is answered No, which the caller can check through FQ8.
        for (int id : new int[]{R.id.fq1, R.id.fq2, R.id.fq2a, R.id.fq3, R.id.fq4, R.id.fq5, R.id.fq6, R.id.fq7, R.id.fq8}) {
            ((android.widget.RadioGroup) feedback.findViewById(id).findViewById(R.id.r_group)).check(R.id.no);
        }
        feedback.findViewById(R.id.next_button).performClick();
        return feedback;
    }

    private CitizenFeedback saved(FeedbackActivity feedback) {
        return new AuditDataAccessObject(home).getAuditData(feedback.getIntent().getStringExtra("audit_id"));
    }

    @Test
    public void commercialAndWaterBodyAuditsGetTheirOwnFormsWithoutAnOtp() throws Exception {
        int[] places = {1, 2};
        String[] prefixes = {"c", "w"};
        // Place 1 opens the commercial form with c1 to c9 and place 2 the water-body form with w1
        // to w5; the mobile numbers are 9876500010 and 9876500011.
        int[] counts = {9, 5};
        for (int i = 0; i < places.length; i++) {
            FeedbackActivity feedback = feedbackWithoutOtp("98765000" + (10 + i), places[i]);
            Intent extraIntent = Support.started(feedback, ExtraQuestionsActivity.class);
            if (i == 0) {
                // Back on the form leaves the screen
                ExtraQuestionsActivity left = Robolectric.buildActivity(ExtraQuestionsActivity.class, extraIntent).setup().get();
                extraForm(left);
                left.onBackPressed();
                assertTrue(left.isFinishing());
            }
            // A second screen is built from the same intent because Back finished the first one.
            ExtraQuestionsActivity extra = Robolectric.buildActivity(ExtraQuestionsActivity.class, extraIntent).setup().get();
            View form = extraForm(extra);
            answerAll(form, prefixes[i], counts[i]);
            form.findViewById(R.id.next_button).performClick();
            // The extra screen's own result code is passed on rather than assumed to be OK.
            shadowOf(feedback).receiveResult(extraIntent, shadowOf(extra).getResultCode(), null);
            Support.next(feedback, HomeActivity.class);

            CitizenFeedback audit = saved(feedback);
            assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, audit.getStatus());
            assertTrue(audit.isSkipOtp());
            assertEquals("No", audit.getFQ8());
            // The last question of each form, answered Yes by answerAll, shows that the area
            // record for that form was filled.
            assertEquals("Yes", i == 0 ? audit.getCommercialArea().getCA9() : audit.getWaterBody().getWB5());
        }
    }

    @Test
    public void anAreaWhoseTargetIsMetSkipsTheExtraQuestions() throws Exception {
        // the login's own copies are saved first
        Support.waitFor(() -> Support.app().getSharedPreferences("audit_prefs", Context.MODE_PRIVATE).contains("dashboard_dataU103"));
        // U102 still has a balance of 5, so the audit may go ahead, but its commercial figures
        // stand at 3 of 3, so the commercial form is skipped.
        home.getApp().saveDashboardData(RestHelper.getJsonParser().fromJson(
                "{\"ulbCode\":\"U102\",\"ulbBalance\":5,\"commTarget\":3,\"commAchieved\":3}", DashboardActivity.DashboardData.class));
        FeedbackActivity feedback = feedbackWithoutOtp("9876500020", 1);
        // Feedback returns to home directly, without starting the extra questions.
        Support.next(feedback, HomeActivity.class);
        CitizenFeedback audit = saved(feedback);
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, audit.getStatus());
        // CA1 stays null because no commercial question was asked.
        assertNull(audit.getCommercialArea().getCA1());
    }
}
