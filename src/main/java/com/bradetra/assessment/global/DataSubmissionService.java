/*
 * Runs as a foreground service that uploads pending data to the server, first 10 seconds after
 * each start command and then 300 seconds after each run ends. Each run first sends selfie
 * requests kept as JSON in a SharedPreferences file, removing each entry the server accepts. It
 * then sends every submission-ready CitizenFeedback from the local database, deleting the record
 * and its evidence on success and posting a notification on failure. The scheduled future is
 * shared between onStartCommand and cancelTask, so only one upload task is queued at a time. A
 * Stop button on the persistent notification sends STOP_ACTION back to onStartCommand, which
 * cancels the task and stops the service.
 */
package com.bradetra.assessment.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bradetra.android.R;
import com.bradetra.assessment.activities.SplashScreen;
import com.bradetra.assessment.activities.UlbSelectionActivity;
import com.bradetra.assessment.activities.UlbSelectionActivity.SubmitSelfieRequest;
import com.bradetra.assessment.database.AuditDataAccessObject;
import com.bradetra.assessment.database.EvidenceDataAccessObject;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.service.RestHelper;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.assessment.service.ServiceResponse;
import com.google.gson.JsonSyntaxException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DataSubmissionService extends Service {

    /**
     * Two threads serve the single periodic task; scheduleWithFixedDelay never overlaps runs of
     * the same task.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    /**
     * Handle of the current periodic upload, replaced on every start command that is not a stop.
     */
    private ScheduledFuture<?> fetchingTask = null;

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so any bind attempt gets this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts this START_STICKY service, hence the
        // null check before reading the action.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals(STOP_ACTION)) {
            cancelTask();
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Cancelling first keeps repeated start commands from stacking several periodic uploads;
        // cancel(false) lets a run already in progress finish.
        cancelTask();
        // With a fixed delay, the next run starts 300 s after the previous one ends, so a slow
        // upload pushes later runs back instead of piling them up.
        fetchingTask = scheduler.scheduleWithFixedDelay(dataSubmissionThread, 10, 300, TimeUnit.SECONDS);
        return START_STICKY;
    }

    private final Runnable dataSubmissionThread = () -> {
        handleSelfieData();
        AuditDataAccessObject accessor = new AuditDataAccessObject(getApplicationContext());
        List<CitizenFeedback> unSubmittedData = accessor.getSubmissionReadyData();

        // The network is checked once per run; if it drops mid-loop, the remaining submissions are
        // still attempted.
        if (unSubmittedData != null && unSubmittedData.size() > 0 && isNetworkAvailable()) {
            ServiceProxy proxy = new ServiceProxy();
            for (int i = 0; i < unSubmittedData.size(); i++) {
                CitizenFeedback c = unSubmittedData.get(i);
                if (c != null) {
                    // Stamps the current app version and device info just before each record is
                    // sent.
                    c.setAppVersion(Utils.getAppVersionName(getApplicationContext()));
                    c.setDeviceInfo(Utils.getDeviceInfo(getApplicationContext()));
                    ServiceResponse response = proxy.submitData(c);
                    // Status 1 or 2 counts as accepted, and only then are the local audit row and
                    // all its evidence removed. Rejected records stay and are sent again on the
                    // next run.
                    if (response != null && (response.getStatus().equalsIgnoreCase("1")
                            || response.getStatus().equalsIgnoreCase("2"))) {
                        new AuditDataAccessObject(getApplicationContext()).deleteRecord(c.getAuditId());
                        new EvidenceDataAccessObject(getApplicationContext()).deleteAllEvidences(c.getUserId(), c.getAuditId());
                    } else {
                        // Prefers the server's non-blank error text; otherwise the notification
                        // names the respondent in a generic failure message.
                        if(response!=null && response.getErrorMessage()!=null
                                && response.getErrorMessage().trim().length()>0){
                            sendNotification(getApplicationContext(),response.getErrorMessage());
                        }else {
                            sendNotification(getApplicationContext(),"Failed submitting data of Audit "+c.getRespondentName());
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns early when there is no network or the preferences file is empty. Each non-null
     * stored value is parsed as a SubmitSelfieRequest, and an entry is removed from the file only
     * on status 1, so failed or unparseable entries stay and are retried on the next run.
     */
    private void handleSelfieData() {
        if(!isNetworkAvailable()){
            return;
        }

        SharedPreferences selfiePreferences =
                getSharedPreferences(UlbSelectionActivity.PREFS_SELFIE_DATA, MODE_PRIVATE);
        Map<String, ?> allEntries = selfiePreferences.getAll();

        if(allEntries.isEmpty()){
            return;
        }

        ServiceProxy proxy = new ServiceProxy();
        Iterator<? extends Map.Entry<String, ?>> iterator = allEntries.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, ?> entry = iterator.next();
            if(entry.getValue() != null){
                try {
                    SubmitSelfieRequest data =
                            RestHelper.getJsonParser().fromJson(entry.getValue().toString(),
                                            SubmitSelfieRequest.class);
                    ServiceResponse response = proxy.submitSelfie(data);
                    if(response != null && response.getStatus().equals("1")){
                        // The entry is removed both from the file and, through the iterator, from
                        // the map being walked.
                        selfiePreferences.edit().remove(entry.getKey()).apply();
                        iterator.remove();
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected or connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Does nothing when no task has been scheduled yet.
     */
    public void cancelTask() {
        if (fetchingTask != null) {
            fetchingTask.cancel(false);
        }
    }

    @Override
    public void onDestroy() {
        Log.i("SS : ", "Fetcher Destroyed...");
        // By default, shutdown cancels pending periodic runs of a ScheduledThreadPoolExecutor
        // while letting a run already in progress complete.
        scheduler.shutdown();
    }

    private final String STOP_ACTION = "stop_action";

    /**
     * Posts on GlobalDataManager's channel with a fresh id from getId each time, so several
     * failures show as separate notifications instead of replacing one another. A null msg leaves
     * the body text unset.
     */
    public void sendNotification(Context context, String msg) {
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(context, GlobalDataManager.CHANNEL_ID);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Audit Data Submission")
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        if (msg != null) {
            mBuilder.setContentText(msg);
        }

        mBuilder.setContentIntent(pendingIntent);

        if (notificationManager != null) {
            notificationManager.notify(this.getId(), mBuilder.build());
        }
    }

    /**
     * Takes the last six digits of System.nanoTime, giving an id from 0 to 999999. For example, a
     * nanoTime ending in 012345 yields 12345. If parsing fails, it falls back to the millisecond
     * clock truncated to int.
     */
    private int getId() {
        try {
            String myString = String.valueOf(System.nanoTime());
            int len = myString.length();
            myString = myString.substring(len - 6);
            return Integer.valueOf(myString);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return (int) System.currentTimeMillis();
        }
    }

    /**
     * Called from onCreate, so the service enters the foreground right after
     * startForegroundService. Tapping the notification opens SplashScreen as a launcher would, and
     * the Stop action delivers STOP_ACTION to this service through onStartCommand.
     */
    private void showForegroundNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), SplashScreen.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, getId(), notificationIntent, 0);

        Intent stopIntent = new Intent(this, DataSubmissionService.class);

        stopIntent.setAction(STOP_ACTION);

        Notification notification;
        notification = new NotificationCompat.Builder(this, GlobalDataManager.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("SS Citizen Feedback")
                .setContentText("Service Running")
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent)
                .addAction(0, "Stop", PendingIntent.getService(this,
                        0, stopIntent, 0))
                .build();

        startForeground(getId(), notification);
    }

}
