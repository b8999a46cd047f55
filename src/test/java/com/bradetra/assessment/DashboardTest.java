/*
 * Checks the dashboard screen and the limit checks on GlobalDataManager, which read the dashboard
 * data cached in audit_prefs under DASHBOARD_DATA followed by the ULB code. Audits are sent
 * straight to the server through ServiceProxy.submitData, so the figures change without going
 * through the audit screens. Both the screen and a background refresh fetch the figures again and
 * rewrite the cache. The limit checks answer only from the cached entry of the ULB saved as
 * SELECTED_ULB.
 */
package com.bradetra.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradetra.android.R;
import com.bradetra.assessment.activities.DashboardActivity;
import com.bradetra.assessment.activities.HomeActivity;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.global.GlobalDataManager.AreaType;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.service.RestHelper;
import com.bradetra.assessment.service.ServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * The dashboard, its refresh, and the limit checks that read its cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** An audit the server stores for this user and ULB. */
    private static void submitted(String user, String ulb, String place) {
        // A record with only a user, a random audit id, a ULB and a place is enough for the server
        // to count it.
        CitizenFeedback audit = new CitizenFeedback(user, UUID.randomUUID().toString());
        audit.setUlbCode(ulb);
        audit.setPlaceOfInterview(place);
        // A status of "1" means the server accepted the audit, so the figures read later include
        // it.
        assertEquals("1", new ServiceProxy().submitData(audit).getStatus());
    }

    private static String cell(DashboardActivity dashboard, int container) {
        return ((TextView) dashboard.findViewById(container).findViewById(R.id.value)).getText().toString();
    }

    private static DashboardActivity open(HomeActivity home) {
        home.findViewById(R.id.dashboard_icon).performClick();
        return Support.next(home, DashboardActivity.class);
    }

    @Test
    public void theDashboardShowsTheServersFiguresRefreshesAndCallsTheQc() throws Exception {
        HomeActivity home = Support.login("assessor1", "secret1");
        // With no SELECTED_ULB saved, the dashboard shows a toast and finishes.
        DashboardActivity none = open(home);
        assertEquals("ULB not selected", Support.toast());
        assertTrue(none.isFinishing());

        home.getApp().savePreference("SELECTED_ULB", "U103");
        submitted("ASSESSOR1", "U103", "Commercial");
        DashboardActivity dashboard = open(home);
        // The content only becomes visible after the figures arrive, so this wait covers the
        // fetch.
        Support.waitFor(() -> dashboard.findViewById(R.id.parent_container).getVisibility() == View.VISIBLE);
        assertEquals("Hill Nagar (U103)", ((TextView) dashboard.findViewById(R.id.ulb_code)).getText().toString());
        int[] containers = {R.id.container_1, R.id.container_2, R.id.container_3, R.id.container_6, R.id.container_7,
                R.id.container_10, R.id.container_11};
        // After one commercial audit the first three cells read 40, 1 and 39, where 39 is 40 minus
        // the single audit just sent.
        String[] figures = {"40", "1", "39", "10", "1", "5", "0"};
        for (int i = 0; i < containers.length; i++) {
            assertEquals(figures[i], cell(dashboard, containers[i]));
        }

        submitted("ASSESSOR1", "U103", "Residential");
        // The dashboard's own icon fetches again; after a residential audit the achieved cell
        // reaches 2 and container_5 reaches 1, and the cache is rewritten with ulbAchieved 2.
        dashboard.findViewById(R.id.dashboard_icon).performClick();
        Support.waitFor(() -> "2".equals(cell(dashboard, R.id.container_2)));
        assertEquals("1", cell(dashboard, R.id.container_5));
        assertTrue(home.getApp().getSharedPreferences("audit_prefs", 0)
                .getString(GlobalDataManager.DASHBOARD_DATA + "U103", "").contains("\"ulbAchieved\":2"));

        assertEquals("A. Das", ((TextView) dashboard.findViewById(R.id.qc_name)).getText().toString());
        dashboard.findViewById(R.id.call_button).performClick();
        // The call button only opens the dialer (ACTION_DIAL) with the QC manager's number,
        // without placing the call.
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getDataString());

        home.getApp().savePreference("SELECTED_ULB", "U102");
        DashboardActivity blankNumber = open(home);
        Support.waitFor(() -> blankNumber.findViewById(R.id.parent_container).getVisibility() == View.VISIBLE);
        // U102's manager has no usable number, so the call is refused with a toast.
        blankNumber.findViewById(R.id.call_button).performClick();
        assertEquals("Missing/Invalid Mobile Number", Support.toast());

        // a ULB missing from the saved login details shows its code alone
        home.getApp().savePreference("SELECTED_ULB", "U104");
        DashboardActivity unknown = open(home);
        Support.waitFor(() -> unknown.findViewById(R.id.parent_container).getVisibility() == View.VISIBLE);
        assertEquals("U104", ((TextView) unknown.findViewById(R.id.ulb_code)).getText().toString());
    }

    @Test
    public void theSchedulerRefreshesTheCachedDashboardThatTheLimitChecksRead() throws Exception {
        HomeActivity home = Support.login("assessor2", "secret2");
        GlobalDataManager app = home.getApp();
        app.savePreference("SELECTED_ULB", "U104");
        // The login caches U104's figures in the background; waiting for that entry avoids
        // checking before it exists.
        Support.waitFor(() -> app.getSharedPreferences("audit_prefs", 0).contains(GlobalDataManager.DASHBOARD_DATA + "U104"));
        assertFalse(app.isUlbLimitReached());
        submitted("ASSESSOR2", "U104", "Residential");
        // One residential audit uses up U104's balance, and only the background refresh of the
        // cache can change the check, which is why the test waits.
        Support.waitFor(app::isUlbLimitReached);
        assertTrue(app.isExtraQuestionsLimitReached(AreaType.RESIDENTIAL));
    }

    private static DashboardActivity.DashboardData data(String json) {
        return RestHelper.getJsonParser().fromJson(json, DashboardActivity.DashboardData.class);
    }

    @Test
    public void theLimitChecksReadOnlyTheSelectedUlbsCachedBalances() {
        GlobalDataManager app = (GlobalDataManager) Support.app();
        // With nothing selected and nothing cached, no limit is reported.
        assertFalse(app.isUlbLimitReached());
        app.savePreference("SELECTED_ULB", "U9");
        // Data for U8 is ignored even with a balance of 0, because only the entry of the selected
        // U9 is read.
        app.saveDashboardData(data("{\"ulbCode\":\"U8\",\"ulbBalance\":0}"));
        assertFalse(app.isUlbLimitReached());
        assertFalse(app.isExtraQuestionsLimitReached(AreaType.RESIDENTIAL));

        app.saveDashboardData(data("{\"ulbCode\":\"U9\",\"ulbBalance\":0,\"resTarget\":5,\"resAchieved\":6,"
                + "\"commTarget\":5,\"commAchieved\":4,\"wbTarget\":2,\"wbAchieved\":2}"));
        // Each area compares achieved with target: residential at 6 of 5 and water body at 2 of 2
        // are reached, while commercial at 4 of 5 is not.
        assertTrue(app.isUlbLimitReached());
        assertTrue(app.isExtraQuestionsLimitReached(AreaType.RESIDENTIAL));
        assertFalse(app.isExtraQuestionsLimitReached(AreaType.COMMERCIAL));
        assertTrue(app.isExtraQuestionsLimitReached(AreaType.WATER_BODY));
        // Saving again replaces U9's entry, and its balance of 1 lifts the ULB limit.
        app.saveDashboardData(data("{\"ulbCode\":\"U9\",\"ulbBalance\":1}"));
        assertFalse(app.isUlbLimitReached());
    }
}
