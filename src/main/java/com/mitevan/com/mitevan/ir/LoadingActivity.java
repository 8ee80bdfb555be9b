/*
 * Splash screen that makes sure NotificationService is running and then, after splashDisplayLenght
 * milliseconds, opens MainActivity and closes itself. The service is started only when no running
 * service has its class name. The delayed start of MainActivity is posted on handler.
 */
package com.mitevan.com.mitevan.ir;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.service.NotificationService;

public class LoadingActivity extends Activity {
    /**
     * Delay in milliseconds before MainActivity opens.
     */
    public long splashDisplayLenght = 2500;
    public boolean serviceRun = false;
    private Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);


        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the match cannot be cut off by a
        // limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.d(TagConfig.TAG, "my service " + NotificationService.class.getName() + "                 run service" + service.service.getClassName());
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                Log.d(TagConfig.TAG, "service is running");
                serviceRun = true;
            }
        }
        if (serviceRun == false) {
            serviceRun = true;
            startService(new Intent(this, NotificationService.class));
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(LoadingActivity.this, MainActivity.class);
                LoadingActivity.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so back from the main screen
                // does not return here.
                LoadingActivity.this.finish();
            }
        }, splashDisplayLenght);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation during the splash leaves no pending start of the home screen.
        handler.removeCallbacksAndMessages(null);
    }
}
