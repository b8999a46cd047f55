/*
 * Shows the dashboard for the user's selected ULB by fetching figures in the background and
 * filling the screen. onCreate and each tap on the refresh icon call getData, which starts a
 * DashboardAsyncTask that reports back through the callback. While the task runs, the callback
 * hides the refresh icon and shows the loading screen. When data arrives, it fills the views and
 * saves the data in the app. configureViews then fills the contact section from the selected ULB's
 * profile, which is looked up again from the same preference.
 */
package com.bradetra.assessment.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradetra.android.R;
import com.bradetra.assessment.components.DashboardAsyncTask;
import com.bradetra.assessment.components.DataSubmissionResultCallback;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.models.DashboardRequest;
import com.bradetra.assessment.models.UlbProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class DashboardActivity extends BaseActivity {
    /**
     * Holds one dashboard response: overall, residential, commercial and water body target and
     * achieved counts.
     */
    public static class DashboardData {
        DashboardData(int ulbTarget, int ulbAchieved, int ulbBalance, int resTarget, int resAchieved, int commTarget, int commAchieved) {
            this.ulbTarget = ulbTarget;
            this.ulbAchieved = ulbAchieved;
            this.ulbBalance = ulbBalance;
            this.resTarget = resTarget;
            this.resAchieved = resAchieved;
            this.commTarget = commTarget;
            this.commAchieved = commAchieved;
        }

        public String ulbCode;
        int ulbTarget, ulbAchieved, ulbBalance;
        int resTarget, resAchieved;
        int commTarget, commAchieved;
        int wbTarget, wbAchieved;

        /**
         * Returns the stored balance as given, while the other balances below are worked out from
         * target minus achieved.
         */
        public int getUlbBalance() {
            return ulbBalance;
        }

        /**
         * For example, a residential target of 120 with 45 achieved gives 75; this goes negative
         * once achieved passes target.
         */
        public int getResBalance() {
            return resTarget - resAchieved;
        }

        public int getCommBalance() {
            return commTarget - commAchieved;
        }

        public int getWbBalance() {
            return wbTarget - wbAchieved;
        }
    }

    ImageView refreshIcon;
    /**
     * Shared by every DashboardAsyncTask this screen starts, so every request's progress and
     * results go to the same views.
     */
    private final DataSubmissionResultCallback callback = new DataSubmissionResultCallback() {

        @Override
        public void showProgressDialog() {
            // Hiding the icon while a request runs means it can't be tapped to start another.
            refreshIcon.setVisibility(View.GONE);
            showLoadingScreen();
        }

        @Override
        public void hideProgressDialog() {
            refreshIcon.setVisibility(View.VISIBLE);
            hideLoadingScreen();
        }

        @Override
        public boolean isDataConnectionAvailable() {
            return isNetworkAvailable();
        }

        @Override
        public void onSuccess(Object data, String message) {
            // A null result casts without error and reaches the toast below; a non-null object of
            // another type would throw here.
            DashboardData dashboardData = (DashboardData) data;
            if (dashboardData != null) {
                configureViews(dashboardData);
                // The app keeps only data that has been shown, so a failed or empty response
                // leaves the saved copy unchanged.
                getApp().saveDashboardData(dashboardData);
            } else {
                longToast("Failed to get data, Please try again");
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            longToast(errorMessage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setPageTitle("Dashboard");

        prepareRefreshIcon();

        getData();
    }

    private void prepareRefreshIcon() {
        refreshIcon = findViewById(R.id.dashboard_icon);
        refreshIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_white_36dp));
        refreshIcon.setOnClickListener(view -> getData());
    }

    /**
     * Both the first load and each refresh pass through the check below, so clearing the selected
     * ULB closes the screen even on a refresh.
     */
    private void getData() {
        if (getApp().getPreference(Constants.SELECTED_ULB) == null) {
            shortToast("ULB not selected");
            finish();
        } else
            new DashboardAsyncTask(callback).execute(new DashboardRequest(getApp().getUsername(), getApp().getPreference(Constants.SELECTED_ULB)));
    }

    private void configureViews(DashboardData data) {
        // The container becomes visible only once data arrives, so a failed load never shows zeros
        // or empty fields.
        findViewById(R.id.parent_container).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.user_id)).setText(getApp().getUsername());
        // A ULB missing from the saved login details shows its code alone.
        UlbProfile ulb = getUlb(getApp().getPreference(Constants.SELECTED_ULB));
        ((TextView) findViewById(R.id.ulb_code)).setText(ulb == null ? getApp().getPreference(Constants.SELECTED_ULB)
                : String.format("%s (%s)", ulb.getUlbName(), getApp().getPreference(Constants.SELECTED_ULB)));
        ((TextView) findViewById(R.id.date)).setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));


        // Each numbered container reuses one layout with title and value text views; only the
        // three overall figures are shown in bold.
        View view = findViewById(R.id.container_1);
        getTextView(view, R.id.title).setText(R.string.Target);
        getTextView(view, R.id.value).setText(String.valueOf(data.ulbTarget));
        getTextView(view, R.id.value).setTypeface(null, Typeface.BOLD);

        view = findViewById(R.id.container_2);
        getTextView(view, R.id.title).setText(R.string.Achieved);
        getTextView(view, R.id.value).setText(String.valueOf(data.ulbAchieved));
        getTextView(view, R.id.value).setTypeface(null, Typeface.BOLD);

        view = findViewById(R.id.container_3);
        getTextView(view, R.id.title).setText(R.string.Balance);
        getTextView(view, R.id.value).setText(String.valueOf(data.ulbBalance));
        getTextView(view, R.id.value).setTypeface(null, Typeface.BOLD);

        view = findViewById(R.id.container_4);
        getTextView(view, R.id.title).setText(R.string.Target);
        getTextView(view, R.id.value).setText(String.valueOf(data.resTarget));

        view = findViewById(R.id.container_5);
        getTextView(view, R.id.title).setText(R.string.Achieved);
        getTextView(view, R.id.value).setText(String.valueOf(data.resAchieved));

        view = findViewById(R.id.container_6);
        getTextView(view, R.id.title).setText(R.string.Target);
        getTextView(view, R.id.value).setText(String.valueOf(data.commTarget));

        view = findViewById(R.id.container_7);
        getTextView(view, R.id.title).setText(R.string.Achieved);
        getTextView(view, R.id.value).setText(String.valueOf(data.commAchieved));

        view = findViewById(R.id.container_8);
        getTextView(view, R.id.title).setText(R.string.Target);
        getTextView(view, R.id.value).setText(String.valueOf(data.wbTarget));

        view = findViewById(R.id.container_9);
        getTextView(view, R.id.title).setText(R.string.Achieved);
        getTextView(view, R.id.value).setText(String.valueOf(data.wbAchieved));

        // Remainder not covered by the residential, commercial and water body figures
        view = findViewById(R.id.container_10);
        getTextView(view, R.id.title).setText(R.string.Target);
        // For example, an overall target of 500 with commercial 100, residential 200 and water
        // body 50 shows 150.
        getTextView(view, R.id.value).setText(String.valueOf(data.ulbTarget - (data.commTarget + data.resTarget + data.wbTarget)));

        view = findViewById(R.id.container_11);
        getTextView(view, R.id.title).setText(R.string.Achieved);
        getTextView(view, R.id.value).setText(String.valueOf(data.ulbAchieved - (data.commAchieved + data.resAchieved + data.wbAchieved)));

        // Runs on every successful load, so a refresh re-reads the contact details.
        showContactDetails();
    }

    private void showContactDetails() {
        UlbProfile ulb = getUlb(getApp().getPreference(Constants.SELECTED_ULB));
        // With no profile for the selected ULB, the name, number and call button keep their layout
        // defaults and the button gets no click handler.
        if (ulb != null) {
            ((TextView) findViewById(R.id.qc_name)).setText(ulb.getManagerName());
            ((TextView) findViewById(R.id.qc_contact)).setText(ulb.getManagerMobile());
            ((Button) findViewById(R.id.call_button)).setText("Call QC");

            findViewById(R.id.call_button).setOnClickListener(view -> {
                // The number is checked when the button is tapped, not when the handler is set, so
                // a blank number gives a toast instead of a dial.
                if (StringUtils.isNotBlank(ulb.getManagerMobile())) dialPhoneNumber(ulb.getManagerMobile());
                else shortToast("Missing/Invalid Mobile Number");
            });
        }
    }

    /**
     * Looks inside the given container rather than the whole activity, because every container
     * uses the same child ids.
     */
    private TextView getTextView(View view, int resId) {
        return view.findViewById(resId);
    }
}
