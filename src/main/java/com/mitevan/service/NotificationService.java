/*
 * Checks the server at intervals for the current app version and posts a notification when it
 * differs from the installed versionName. onCreate reads the interval in minutes from the default
 * shared preferences and schedules updateTask on a Timer. It also runs the task once at once on
 * the thread that calls onCreate. Each run reads the JSON answer's "version" and "link". On a
 * mismatch, it posts a notification whose tap opens NewVersionDownloadActivity with the link as an
 * extra. onDestroy cancels the timer.
 */
package com.mitevan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mitevan.R;
import com.mitevan.com.mitevan.ir.NewVersionDownloadActivity;
import com.mitevan.helper.TagConfig;
import com.mitevan.server.HttpConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NotificationService extends Service {
    public Context context = null;
    public JSONObject jObject;
    private Timer timer;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getBaseContext();
        timer = new Timer("CollectorTimer");
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // The interval is stored as text, defaulting to "60". A non-numeric value makes parseInt
        // throw out of onCreate.
        String updateInterVal = sharedPrefs.getString("updateInterVal", "60");
        int periodMin = Integer.parseInt(updateInterVal);
        // The first timer run comes after 10 ms, then one every periodMin minutes; for example,
        // "60" gives 1000L*60*60 = 3,600,000 ms. The long literal keeps the product from
        // overflowing int, and a period of 0 or less makes schedule throw.
        timer.schedule(updateTask, 10L, (1000L * 60) * periodMin);
        // This runs the check at once on the current thread, besides the timer's first run 10 ms
        // later.
        updateTask.run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer can't be scheduled again, so the field is cleared; onCreate always
        // builds a new one.
        timer.cancel();
        timer = null;
    }

    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            Log.d(TagConfig.TAG, "in service");
            try {
                Log.d(TagConfig.TAG, "after run service");

                GetService getServ = new GetService(HttpConfig.HTTPHost
                        + "/mobileapp/checkversion");
                try {
                    // A failure here is only printed, and the code still goes on to read the
                    // response.
                    getServ.Execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception after this point, such as a non-JSON response failing in the
                // JSONObject constructor, reaches the outer catch and ends this run; the next
                // timer run tries again.
                String response = getServ.getResponse().toString();
                jObject = null;
                jObject = new JSONObject(response);
                Log.d(TagConfig.TAG, "notif res: " + response);
                // This is a plain substring test on the raw text. getString still throws if
                // "version" or "link" is not a top-level key.
                if (response.contains("version")) {
                    final String version = jObject.getString("version");
                    final String link = jObject.getString("link");
                    PackageInfo pInfo = getPackageManager().getPackageInfo(
                            getPackageName(), 0);
                    String appVersion = pInfo.versionName;
                    Log.d(TagConfig.TAG, "app version: " + appVersion);
                    // Plain string inequality means any difference triggers the notice, older or
                    // newer; for example, server "2.1" against installed "2.0".
                    if (!version.equals(appVersion)) {
                        Log.d(TagConfig.TAG, "suc " + response);
                        Notification notif = new Notification.Builder(context)
                                .setContentTitle(getResources().getString(R.string.notification_title))
                                .setContentText(getResources().getString(R.string.notification_text))
                                .setSmallIcon(R.drawable.notification_logo)
                                .build();

                        Intent fullScreenIntent = new Intent(context, NewVersionDownloadActivity.class);
                        fullScreenIntent.putExtra("link", link);
                        // The notification is removed once the user taps it.
                        notif.flags |= Notification.FLAG_AUTO_CANCEL;
                        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
                        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(getApplicationContext(), 3000,
                                fullScreenIntent, PendingIntent.FLAG_ONE_SHOT);

                        notif.contentIntent = fullScreenPendingIntent;

                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Every run uses id 3000, so a later notice replaces an earlier one
                        // instead of stacking.
                        manager.notify(3000, notif);

                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    };

    /**
     * Returns true for null, the empty string and the literal "null"; for example, "null" gives
     * true and " " gives false.
     */
    public boolean isNull(String data) {
        if (data == null || data.equals(null) || data.length() < 1
                || data.equals("") || data.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

}
