/*
 * start builds the launcher activity from the package's launch intent, starts any service it asked
 * for and prints its notifications. It then runs the -Dclicks steps one by one against the top of
 * stack, calling open after each step. open follows a newly started activity, waits for answers
 * and prints the screen. show prints the texts, any new toast and any dialog that is showing, and
 * draws the decor view into a PNG numbered by shot. stack and lastToast carry state from one step
 * to the next.
 */
package com.mitevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.io.FileOutputStream;

import com.mitevan.com.mitevan.ir.HasMenuBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way its host would: the manifest's launcher activity, the service it asks
 * for, then each activity it opens. Prints what every screen shows and saves a screenshot of it
 * under target/screens. -Dclicks takes a comma-separated list of steps run on the screen shown:
 * a view id name (a click), "item:ID:N" (item N of that list), "text:T" (a tap on the first shown
 * view whose text contains T: on its list row or spinner, if it stands in one), "search:T" (T
 * typed into the action bar's search field and sent), "scroll:ID" (that list or scroll view
 * dragged up by a finger until its end shows) or "back" or "menu" (a tap on the action bar's
 * logo). Not one of the tests: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Counts screenshots and gives each file the two-digit prefix 01, 02 and so on, which keeps
     * files in the order they were taken.
     */
    private int shot;
    /**
     * ShadowToast keeps reporting the same latest toast, so this stops one toast from being
     * printed again on later screens.
     */
    private String lastToast;
    /** The activities the app opened, newest first; finished ones drop off, as Back shows. */
    private final Deque<Activity> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        AppHost.pointAtServer();
        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        // The launcher gets setup only; activities opened later come through AppHost.follow, which
        // also gives window focus.
        stack.push(org.robolectric.Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
        show(stack.peek());
        // The printed service name is fixed text, whatever service class was started.
        if (AppHost.startRequestedService() != null) System.out.println("service started: NotificationService");
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        // 2.5 s of looper time pass first, so work the launcher posted with a delay up to that
        // long runs before open looks for a started activity.
        AppHost.idle(2500);
        open();
        String clicks = System.getProperty("clicks", "");
        // An empty -Dclicks gives a single empty step, which is skipped, so the run ends after the
        // first screen.
        for (String step : clicks.split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            Activity current = stack.peek();
            // A dialog that is showing takes the taps.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog already dismissed, hence the isShowing check.
            // current still takes back presses and id lookups.
            View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : current.getWindow()).getDecorView();
            if (step.equals("back")) {
                // Both halves are sent, since Activity's default handling calls onBackPressed on
                // the up event while an override of onKeyDown acts on the down.
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.equals("menu")) {
                ((HasMenuBaseActivity) current).imgLogo.performClick();
            } else if (step.startsWith("item:")) {
                // p[1] is the id name and p[2] the position; for example, item:list:2 clicks row 2
                // and passes 2 as its id too.
                String[] p = step.split(":");
                AdapterView<?> list = (AdapterView<?>) root.findViewById(id(current, p[1]));
                int n = Integer.parseInt(p[2]);
                // The row comes fresh from getView, with no recycled view, and is not attached to
                // the list, so the click handler gets only the position and id to go on.
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
            } else if (step.startsWith("search:")) {
                TextView field = ((HasMenuBaseActivity) current).searchView;
                // substring(7) drops the search: prefix. onEditorAction passes the search action
                // to the field's editor-action listener.
                field.setText(step.substring(7));
                field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else if (step.startsWith("scroll:")) {
                // An id name that does not resolve gives a null view here, which ends the run
                // inside scrollToEnd.
                scrollToEnd(root.findViewById(id(current, step.substring(7))));
            } else if (step.startsWith("text:")) {
                View v = withText(root, step.substring(5));
                // The match is on a substring, and the first visible TextView in depth-first order
                // wins.
                if (v == null) throw new IllegalArgumentException("no view shows " + step);
                // As a finger's tap: the nearest view that takes taps, a list's row, or a spinner.
                while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                // A Spinner is an AdapterView, so the loop stops at the spinner's shown item, and
                // the tap opens the spinner rather than picking an item.
                if (!v.hasOnClickListeners() && v.getParent() instanceof Spinner) {
                    ((View) v.getParent()).performClick();
                } else if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    // getPositionForView maps the row view back to its adapter position, and the
                    // adapter gives the id passed with it.
                    int n = list.getPositionForView(v);
                    list.performItemClick(v, n, list.getItemIdAtPosition(n));
                } else {
                    // If no ancestor had a click listener, the topmost view reached is clicked and
                    // may do nothing.
                    v.performClick();
                }
            } else {
                // Any other step is an id name, clicked as it is.
                root.findViewById(id(current, step)).performClick();
            }
            // Calling open after every step means a step that starts an activity puts it on the
            // stack before the next step runs.
            open();
        }
    }

    /** Follows the activity the app asked for, if any, lets its answers arrive and shows the top one. */
    private void open() throws Exception {
        while (stack.size() > 1 && stack.peek().isFinishing()) stack.pop();
        // The bottom activity is always kept, so stack.peek never returns null.
        Activity next = AppHost.follow();
        if (next != null) stack.push(next);
        // Settles whichever activity is now on top, whether it is new or the one that back
        // returned to.
        AppHost.settle(stack.peek());
        show(stack.peek());
    }

    private void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String t : AppHost.texts(activity.getWindow().getDecorView())) System.out.println("   " + t.replace('\n', ' '));
        String toast = ShadowToast.getTextOfLatestToast();
        // Only a toast text different from the one printed last is shown.
        if (toast != null && !toast.equals(lastToast)) System.out.println("   -- toast: " + toast);
        lastToast = toast;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog");
            for (String t : AppHost.texts(dialog.getWindow().getDecorView())) System.out.println("   " + t);
        }
        try {
            View root = activity.getWindow().getDecorView();
            // Math.max(1, ...) keeps the size above zero, which createBitmap requires, when the
            // decor view has not been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        } catch (Exception | LinkageError e) {
            System.out.println("   (no screenshot: " + e + ")");
        }
    }

    /**
     * Drags a finger up the view, slowly enough not to fling, until it can scroll no further; the
     * screen's own scroll listener sees each move.
     */
    private static void scrollToEnd(View v) {
        // For example, a view 1000 px tall is dragged from y 800 to y 200 in ten moves of 60 px
        // each, 20 ms apart.
        float x = v.getWidth() / 2f, from = v.getHeight() * 0.8f, to = v.getHeight() * 0.2f;
        // At most 200 drags are made. canScrollVertically(1) turns false at the end, and is false
        // from the start for content that needs no scrolling.
        for (int drag = 0; drag < 200 && v.canScrollVertically(1); drag++) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
            }
            // UP comes 1000 ms after DOWN, 800 ms after the last move, so the finger is at rest
            // and no fling starts.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        }
    }

    private static int id(Activity activity, String name) {
        // Returns 0 when the name has no id in the app's package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static View withText(View v, String text) {
        // Works depth-first, parent before children, and skips hidden subtrees as AppHost.texts
        // does.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
