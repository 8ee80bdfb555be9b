/*
 * NotificationService is expected to compare the app's version with the one the server reports as
 * soon as it is created. When the two differ, it posts notification 3000, whose content intent
 * opens NewVersionDownloadActivity with the apk link. When they match, or when the request fails,
 * no notification is posted and the service does not stop itself.
 */
package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mitevan.com.mitevan.ir.NewVersionDownloadActivity;
import com.mitevan.server.HttpConfig;
import com.mitevan.service.NotificationService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/** Jobs 19 and 20: the new-version notice and its download screen. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionTest {

    /**
     * Looks up the system notification manager so its shadow can list what the service posted.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void otherVersionNotifiesAndNoticeOpensDownloadLink() throws Exception {
        AppHost.pointAtServer();
        Robolectric.buildService(NotificationService.class).create();

        // 3000 is the id the notice is posted under; the shadow returns null if nothing was posted
        // with that id.
        Notification notice = shadowOf(notifications()).getNotification(3000);
        assertEquals(AppHost.app().getString(R.string.notification_title), shadowOf(notice).getContentTitle());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NewVersionDownloadActivity.class.getName(), open.getComponent().getClassName());
        // The link is HTTPHost plus a download path that carries the served version, 1.6.0.
        String link = HttpConfig.HTTPHost + "/download/mitevan-1.6.0.apk";
        assertEquals(link, open.getStringExtra("link"));

        NewVersionDownloadActivity screen = Robolectric.buildActivity(NewVersionDownloadActivity.class, open).setup().get();
        // The download area starts ACTION_VIEW with the link as its data.
        screen.findViewById(R.id.ly_download).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void sameVersionPostsNothing() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // Reads the data file named by the "stub.data" system property and writes a copy with the
        // served version replaced by BuildConfig.VERSION_NAME. The replace only matches that exact
        // text, spacing included; if it matched nothing, a notice would be posted.
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"))), StandardCharsets.UTF_8);
        Files.write(data, json.replace("\"version\": \"1.6.0\"", "\"version\": \"" + BuildConfig.VERSION_NAME + "\"")
                .getBytes(StandardCharsets.UTF_8));
        // The server is created with port 0, and the port it reports through port() becomes
        // HTTPHost.
        StandInServer server = new StandInServer(0, data.toString());
        server.start();
        try {
            HttpConfig.HTTPHost = "http://127.0.0.1:" + server.port();
            Robolectric.buildService(NotificationService.class).create();
            assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedCheckPostsNothingAndServiceRuns() {
        // Points HTTPHost at a loopback address on port 9, where the version check fails.
        HttpConfig.HTTPHost = "http://127.0.0.1:9";
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // The failed check must leave the service running rather than calling stopSelf.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }
}
