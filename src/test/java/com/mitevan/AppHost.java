/*
 * Static helpers that test code calls in a set order. pointAtServer comes before the app makes any
 * request. Then follow, settle and waitFor drive the main looper while the app's threads answer,
 * and texts reads back what the screen shows. The one StandInServer is kept in a static field and
 * started once per JVM, so every test class that calls pointAtServer shares it.
 */
package com.mitevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitevan.server.HttpConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The host's part of running the app under Robolectric: the server stand-in behind
 * HttpConfig.HTTPHost, the activities and services the app asks for, and the passing of time.
 */
public final class AppHost {
    /**
     * Created the first time it is needed and never stopped here, so later calls reuse its port.
     */
    private static StandInServer server;

    private AppHost() {
    }

    /**
     * Points the app at the server named by -Dmitevan.host, or at a stand-in started on a free
     * loopback port.
     */
    public static void pointAtServer() throws Exception {
        String host = System.getProperty("mitevan.host");
        if (host == null || host.isEmpty()) {
            if (server == null) {
                // -Dstub.data names the answers file, and stubs/server/data.json is used when it
                // is unset.
                server = new StandInServer(0, System.getProperty("stub.data", "stubs/server/data.json"));
                server.start();
            }
            host = "http://127.0.0.1:" + server.port();
        }
        // HTTPHost is static and is set on every call, whichever branch gave the host; a
        // -Dmitevan.host value is used exactly as written.
        HttpConfig.HTTPHost = host;
    }

    /** Takes the device's network away, as airplane mode does. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network info is cleared; from then on getActiveNetworkInfo on this
        // manager returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the app's threads and the main looper's clock run until the condition holds (20 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline counts wall-clock time, not looper time. Each round runs 100 ms of looper
        // time, checks the condition, then sleeps 20 ms so background threads can post their
        // results.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            // The condition is checked after idle, so a result a thread has just posted is handled
            // before the test looks for it.
            if (condition.getAsBoolean()) return true;
            sleep(20);
        }
        return false;
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets answers arrive until the screen's text stays the same for a second. */
    public static void settle(Activity activity) {
        String last = null;
        int same = 0;
        // Each round sleeps 60 ms of real time, advances the looper 150 ms, then joins every shown
        // text. Eight unchanged rounds in a row end the loop, which is about 480 ms real and 1200
        // ms looper time, and 100 rounds cap it. The caller is not told whether the screen
        // settled.
        for (int i = 0; i < 100 && same < 8; i++) {
            sleep(60);
            idle(150);
            String now = String.join("|", texts(activity.getWindow().getDecorView()));
            // The first round compares against null and so never counts; any change resets the
            // count to 0.
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    /** Creates the activity that the app last asked to start, from its intent, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws ClassNotFoundException {
        // Robolectric takes the returned intent off its list, so each started activity is followed
        // only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // An intent without a component names no class to build, so it is not followed.
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible; window focus is then
        // delivered, as a device gives it once the window shows.
        return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
    }

    /** Creates and starts the service that the app last asked to start, or returns null. */
    @SuppressWarnings("unchecked")
    public static Service startRequestedService() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Returns null when no service start is waiting.
        if (intent == null) return null;
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Flags 0 and start id 1 are what the first start of a service receives.
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    /**
     * Scrolls to the end, a little back and to the end again before any answer can arrive, as a
     * finger does that pulls twice while the next page is on its way.
     */
    public static void scrollToEnd(ScrollView scroll) {
        // end is the scroll offset that brings the child's bottom to the view's bottom; for
        // example, a 3000 px child in a 1000 px view gives 2000.
        int end = scroll.getChildAt(0).getBottom() - scroll.getHeight();
        scroll.scrollTo(0, end);
        scroll.scrollTo(0, end - 1);
        scroll.scrollTo(0, end);
    }

    /** Taps the view and returns the intent of the activity that the app asked for. */
    public static Intent tap(View v) {
        // Returns null when the click started no activity. The intent is taken off Robolectric's
        // list, so a later follow does not see it.
        v.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The text of every shown TextView under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree. Parents are read before their
        // children, and empty texts are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Setting the interrupt flag again lets code higher up see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
