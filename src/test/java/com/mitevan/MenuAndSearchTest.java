/*
 * Robolectric tests cover the home screen's slide menu, its search box and the search results
 * screen, all against the AppHost server. Each home test builds MainActivity with the menu forced
 * closed. It then opens the menu by a logo click or by a synthetic leftward swipe, taps the
 * entries and checks the intents they start. The search tests check the minimum query length after
 * trimming and the extra passed on to the results. The results test checks three hits per section,
 * the not-found row and the more button.
 */
package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.mitevan.com.mitevan.ir.AdviceActivity;
import com.mitevan.com.mitevan.ir.IdeasActivity;
import com.mitevan.com.mitevan.ir.MainActivity;
import com.mitevan.com.mitevan.ir.ProductsActivity;
import com.mitevan.com.mitevan.ir.ProfessionalsActivity;
import com.mitevan.com.mitevan.ir.ProjectsActivity;
import com.mitevan.com.mitevan.ir.SearchResultActivity;
import com.mitevan.library.form.DPTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: the action bar's slide menu, its search field and the search results. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndSearchTest {

    @Before
    public void server() throws Exception {
        AppHost.pointAtServer();
    }

    /**
     * goneMenu on the overlay hides the menu, so every test starts from the same closed state.
     */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.goneMenu(home.lyOverlay);
        return home;
    }

    @Test
    public void logoAndFlingOpenTheMenuWhoseItemsOpenScreens() {
        MainActivity home = home();
        // The logo toggles the overlay: one click shows it, the next hides it again.
        home.imgLogo.performClick();
        assertEquals(View.VISIBLE, home.lyOverlay.getVisibility());
        home.imgLogo.performClick();
        assertEquals(View.GONE, home.lyOverlay.getVisibility());

        // A synthetic swipe with no vertical change: down at x 400, through 320, up at 220 over
        // 100 ms. That is a 180 px leftward drag, and it must open the overlay.
        long t = SystemClock.uptimeMillis();
        // The listener is taken from the shadow, so the events reach the gesture handler without
        // any touch dispatch.
        View.OnTouchListener gestures = shadowOf(home.layMain).getOnTouchListener();
        gestures.onTouch(home.layMain, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        gestures.onTouch(home.layMain, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 320, 300, 0));
        gestures.onTouch(home.layMain, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 220, 300, 0));
        assertEquals(View.VISIBLE, home.lyOverlay.getVisibility());

        // The entry for the screen shown opens nothing; the others open their screens.
        assertNull(AppHost.tap(home.lyMenu.getChildAt(0)));
        String[] screens = {ProjectsActivity.class.getName(), ProductsActivity.class.getName(),
                ProfessionalsActivity.class.getName(), IdeasActivity.class.getName(), AdviceActivity.class.getName()};
        // Menu child i + 1 opens screens[i]; child 0 is the home entry, checked above.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], AppHost.tap(home.lyMenu.getChildAt(i + 1)).getComponent().getClassName());
        }
        // Exit restarts MainActivity with EXIT set to true and FLAG_ACTIVITY_CLEAR_TOP, which
        // clears the activities above it.
        home.lyExit.performClick();
        Intent exit = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void searchNeedsTwoCharacters() {
        MainActivity home = home();
        home.imgSearch.performClick();
        // " a " trims to a single character, under the two-character minimum, so only a toast
        // appears.
        home.searchView.setText(" a ");
        home.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(home.getString(R.string.enter_character_to_search), ShadowToast.getTextOfLatestToast());

        // The surrounding spaces are trimmed before the query is passed as search_value.
        home.searchView.setText(" مدرن ");
        home.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("مدرن", search.getStringExtra("search_value"));
    }

    @Test
    public void resultsShowThreeHitsASectionAndMoreOpensTheFilteredList() {
        Intent intent = new Intent(AppHost.app(), SearchResultActivity.class).putExtra("search_value", "مدرن");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The page holder becoming visible marks that the results have been laid out.
        assertTrue(AppHost.waitFor(() -> results.layPageHolder.getVisibility() == View.VISIBLE));

        // Products and projects each show three thumbnails. The idea section has no hits, so it
        // holds one not_found text and hides its more button.
        assertEquals(3, results.layProductImagesHolder.getChildCount());
        assertEquals(3, results.layProjectImagesHolder.getChildCount());
        LinearLayout ideas = results.layIdeaImagesHolder;
        assertEquals(1, ideas.getChildCount());
        assertEquals(results.getString(R.string.not_found), ((DPTextView) ideas.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, results.btnMoreIdeas.getVisibility());

        // The products more button opens the full product list with the same search value.
        results.btnMoreProducts.performClick();
        Intent more = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("مدرن", more.getStringExtra("search_value"));
    }
}
