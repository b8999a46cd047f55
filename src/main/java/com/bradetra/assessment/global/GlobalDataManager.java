/*
 * Application object that sets up shared app state at launch and offers helpers used across
 * screens. onCreate opens the assessor database accessor and two SharedPreferences files, starts
 * DataSubmissionService, and creates the notification channel on Android O and later. It also
 * schedules a dashboard download every 300 seconds after a 15-second delay. The main preferences
 * file holds the username, the selected ULB, and dashboard data stored as JSON under
 * DASHBOARD_DATA plus the ULB code, which the limit checks read back to decide whether quotas are
 * used up. Login details are cached in memory and loaded lazily from the database, and a second
 * file counts samples per location.
 */
package com.bradetra.assessment.global;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.bradetra.assessment.activities.DashboardActivity.DashboardData;
import com.bradetra.assessment.database.AssessorDataAccessObject;
import com.bradetra.assessment.models.DashboardRequest;
import com.bradetra.assessment.models.UlbProfile;
import com.bradetra.assessment.service.LoginResponse;
import com.bradetra.assessment.service.RestHelper;
import com.bradetra.assessment.service.ServiceProxy;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GlobalDataManager extends Application {

    /**
     * Runs only the periodic dashboard fetch.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    private AssessorDataAccessObject assessorAccessor;
    private SharedPreferences applicationPreferences;

    /**
     * Separate file mapping lowercased location names to sample counts.
     */
    private SharedPreferences locationSamplingPrefs;

    private final String LOCATION_SAMPLE_COUNT_PREFS = "samples_per_location";
    public static final String DASHBOARD_DATA = "dashboard_data";

    /**
     * In-memory cache of the login response, filled by saveLoginDetails or lazily by
     * getLoginDetails.
     */
    private LoginResponse details;

    @Override
    public void onCreate() {
        super.onCreate();
        assessorAccessor = new AssessorDataAccessObject(this);
        applicationPreferences = getSharedPreferences(Constants.AUDIT_PREFERENCES, MODE_PRIVATE);
        locationSamplingPrefs = getSharedPreferences(LOCATION_SAMPLE_COUNT_PREFS, MODE_PRIVATE);

        // From Android O on, a background start must use startForegroundService;
        // DataSubmissionService calls startForeground in its own onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, DataSubmissionService.class));
        } else {
            startService(new Intent(this, DataSubmissionService.class));
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created after the service is started. The service's onCreate, which posts
        // on this channel, runs on the main thread only after this method returns.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configureChannel(notificationManager.getNotificationChannel(CHANNEL_ID), notificationManager);
        }

        scheduler.scheduleWithFixedDelay(dashboardDataFetchingThread, 15, 300, TimeUnit.SECONDS);
    }

    public String getUsername() {
        // Returns an empty string, not null, when no one has logged in;
        // dashboardDataFetchingThread relies on this to skip.
        return applicationPreferences.getString(Constants.USER_NAME, "");
    }

    public void savePreference(String key, String value) {
        SharedPreferences.Editor editor = applicationPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getPreference(String key) {
        // Returns null for an absent key.
        return applicationPreferences.getString(key, null);
    }

    public void clearPreference(String key) {
        SharedPreferences.Editor editor = applicationPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The cache and stored username change only if the database write reports success. A null
     * username keeps the previous one, and an IllegalAccessException is only logged.
     */
    public void saveLoginDetails(LoginResponse response, String username) {
        try{
            boolean isDataSaved = assessorAccessor.createOrReplaceData(response, username, this);
            if(isDataSaved){
                this.details = response;
                SharedPreferences.Editor editor = applicationPreferences.edit();
                if (username != null) {
                    editor.putString(Constants.USER_NAME, username);
                }
                editor.apply();
            }
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    public void updateDetails(){
        try {
            // Writes the cached details back under the currently stored username.
            assessorAccessor.createOrReplaceData(details, getUsername(), this);
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    public LoginResponse getLoginDetails() {
        // Loads from the database only while nothing is cached. After a failure it shows a toast,
        // returns null, and tries again on the next call.
        if(this.details == null){
            try {
                details = assessorAccessor.getAssessorDetails(getUsername(), this);
            }catch (IllegalAccessException e){
                Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        return this.details;
    }

    // called by your application class
    private static void configureChannel(NotificationChannel channel, NotificationManager manager) {
        // An existing channel is left as it is, so its settings are applied only on first
        // creation; getNotificationChannel returns null when no channel exists.
        if (channel != null) {
            return;
        }
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        channel = new NotificationChannel(CHANNEL_ID, "SSCFB Notification Channel", importance);
        channel.setDescription("SSCFB Notification Channel");
        manager.createNotificationChannel(channel);

    }

    /**
     * Channel id shared with DataSubmissionService's notifications.
     */
    public static final String CHANNEL_ID = "default_channel";

    private final Runnable dashboardDataFetchingThread = () -> {
        try{
            // Does nothing until a user has logged in and a ULB is selected.
            if(getUsername().equals("") || getPreference(Constants.SELECTED_ULB) == null){
                return;
            }
            ServiceProxy proxy = new ServiceProxy();
            DashboardData response = proxy.getDashboardData(new DashboardRequest(getUsername(), getPreference(Constants.SELECTED_ULB)));
            if(response != null){
                // The ULB code is stamped on the response because saveDashboardData builds its key
                // from it.
                response.ulbCode = getPreference(Constants.SELECTED_ULB);
                saveDashboardData(response);
            }
        }catch(Exception e){
            Log.e("",String.valueOf(e.getMessage()));
        }
    };

    /**
     * Saves each profile's dashboard data on a new single-thread executor, skipping null profiles
     * and profiles without data. The call returns before saving finishes.
     */
    public void saveDashboardData(List<UlbProfile> profileList){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(()->{
            for (UlbProfile profile :
                    profileList) {
                if (profile != null && profile.getDashboardData() != null) {
                    saveDashboardData(profile.getDashboardData());
                }
            }
        });
        // The thread ends once the profiles are saved.
        executor.shutdown();

    }

    /**
     * Stores the data as JSON under DASHBOARD_DATA plus its ulbCode; for example, code 123 gives
     * the key dashboard_data123. It is synchronized so that calls from the profile-saving thread
     * and from the scheduler run one at a time.
     */
    public synchronized void saveDashboardData(DashboardData dashboardData) {
        SharedPreferences.Editor editor = applicationPreferences.edit();

        editor.putString(DASHBOARD_DATA + dashboardData.ulbCode,
                RestHelper.getJsonParser().toJson(dashboardData));
        editor.apply();
    }

    /**
     * True only when the data stored for the selected ULB carries that same ULB code and its
     * balance is zero or below. Missing data or a different code gives false.
     */
    public boolean isUlbLimitReached() {
        String sharedPreferenceString = applicationPreferences.
                getString(DASHBOARD_DATA + getPreference(Constants.SELECTED_ULB), null);
        if (sharedPreferenceString != null) {
            DashboardData dashboardData =
                    RestHelper.getJsonParser().fromJson(sharedPreferenceString,
                            DashboardData.class);
            return dashboardData.ulbCode != null
                    && dashboardData.ulbCode.equals(getPreference(Constants.SELECTED_ULB))
                    && dashboardData.getUlbBalance() <= 0;
        }
        return false;
    }

    /**
     * Uses the same lookup as isUlbLimitReached, then picks the residential, commercial or
     * water-body balance by type. A null type, missing data or a mismatched code gives false.
     */
    public boolean isExtraQuestionsLimitReached(AreaType type) {
        String sharedPreferenceString = applicationPreferences
                .getString(DASHBOARD_DATA + getPreference(Constants.SELECTED_ULB), null);

        if (sharedPreferenceString != null) {
            DashboardData dashboardData =
                    RestHelper.getJsonParser()
                            .fromJson(sharedPreferenceString, DashboardData.class);
            if(dashboardData.ulbCode != null
                    && dashboardData.ulbCode.equals(getPreference(Constants.SELECTED_ULB))){
                if(type == AreaType.RESIDENTIAL){
                    return dashboardData.getResBalance() <= 0;
                }else if(type == AreaType.COMMERCIAL){
                    return dashboardData.getCommBalance() <= 0;
                }else if(type == AreaType.WATER_BODY){
                    return dashboardData.getWbBalance() <= 0;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Checks and counts in one call: each call that returns false adds one to the location's
     * count, with keys made case-insensitive by lowercasing. The first call stores 1 and the
     * thirtieth stores 30. From the thirty-first call on, it returns true without changing the
     * count.
     */
    public boolean isMaxCountReached(String location){
        String loc = location.toLowerCase();

        SharedPreferences.Editor editor = locationSamplingPrefs.edit();

        if(locationSamplingPrefs.contains(loc)){
            int capturedSamples = locationSamplingPrefs.getInt(loc, 0);
            if(capturedSamples >= 30){
                return true;
            }else{
                editor.putInt(loc, capturedSamples + 1);
            }
        }else{
            editor.putInt(loc, 1);
        }
        editor.apply();
        return false;
    }

    /**
     * Selects which balance isExtraQuestionsLimitReached checks.
     */
    public enum AreaType{
        RESIDENTIAL,
        COMMERCIAL,
        WATER_BODY;
    }

}
