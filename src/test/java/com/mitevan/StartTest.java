package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mitevan.com.mitevan.ir.LoadingActivity;
import com.mitevan.com.mitevan.ir.MainActivity;
import com.mitevan.com.mitevan.ir.MitevanApplication;
import com.mitevan.service.NotificationService;

import java.util.Collections;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher's splash starts the service once and opens the home screen after 2.5 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsServiceThenOpensHome() throws Exception {
        assertTrue(AppHost.app() instanceof MitevanApplication);
        assertNotNull(ACRA.getErrorReporter());
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage("com.mitevan");
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        Intent service = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertNull(shadowOf(AppHost.app()).getNextStartedService());

        AppHost.idle(2400);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        AppHost.idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeItsTimeOpensNothing() {
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppHost.idle(3000);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void runningServiceIsNotStartedAgain() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(AppHost.app(), NotificationService.class);
        shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNull(shadowOf(AppHost.app()).getNextStartedService());
    }
}
