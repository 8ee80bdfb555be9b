/*
 * Each test builds MainActivity or a list activity with Robolectric against the server set before
 * it. The test then either waits for real answers or switches the device offline and passes
 * getResponseFromServer a JSON string built here. It then checks the views and fields the
 * activities expose. Offline, the activity sends no request of its own, so only the answer handed
 * in fills the screen.
 */
package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.mitevan.com.mitevan.ir.AdviceActivity;
import com.mitevan.com.mitevan.ir.BaseActivity;
import com.mitevan.com.mitevan.ir.HasMenuBaseActivity;
import com.mitevan.com.mitevan.ir.IdeaDetailActivity;
import com.mitevan.com.mitevan.ir.IdeasActivity;
import com.mitevan.com.mitevan.ir.MainActivity;
import com.mitevan.com.mitevan.ir.ProductDetailActivity;
import com.mitevan.com.mitevan.ir.ProductsActivity;
import com.mitevan.com.mitevan.ir.ProfessionalsActivity;
import com.mitevan.com.mitevan.ir.ProjectImageActivity;
import com.mitevan.com.mitevan.ir.ProjectsActivity;
import com.mitevan.model.ProjectImageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2, the home screen, and job 21, offline and bad answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        // Runs before each test; AppHost keeps the server, so all tests share it.
        AppHost.pointAtServer();
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home returns only once layScrlIdeas has children, and fails if 20 s pass. The test
        // checks products and projects straight after, so they are expected to be filled by then.
        assertTrue(AppHost.waitFor(() -> home.layScrlIdeas.getChildCount() > 0));
        return home;
    }

    @Test
    public void sectionsLoadInTurnAndTilesOpenTheirScreens() {
        MainActivity home = home();
        // Five tiles per section and a projectsCount of 36 come from the server's data file, so
        // they change when that file changes.
        assertEquals(5, home.layScrlProducts.getChildCount());
        assertEquals(5, home.layScrlProjects.getChildCount());
        assertEquals(View.VISIBLE, home.layIdeaSectionHolder.getVisibility());
        assertEquals(36, home.projectsCount);

        // tap only reads the started intent and builds no activity, so the home screen stays the
        // one under test.
        Intent product = AppHost.tap(home.layScrlProducts.getChildAt(1).findViewById(R.id.image));
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // Tile 1 must carry the id of productsList entry 1, so the tiles keep the list's order.
        assertEquals(home.productsList.get(1).id, product.getStringExtra("productId"));

        Intent photo = AppHost.tap(home.layScrlProjects.getChildAt(2).findViewById(R.id.image));
        assertEquals(ProjectImageActivity.class.getName(), photo.getComponent().getClassName());
        // images_list carries the whole projects list, and position marks the tapped tile within
        // it.
        ArrayList<ProjectImageModel> images = photo.getParcelableArrayListExtra("images_list");
        assertEquals(home.projectsList.size(), images.size());
        assertFalse(images.get(0).tags.isEmpty());
        assertEquals(2, photo.getIntExtra("position", -1));
        assertEquals("projects_activity", photo.getStringExtra("call_from"));

        // Here the idea tile itself takes the tap, not an image inside it.
        Intent idea = AppHost.tap(home.layScrlIdeas.getChildAt(0));
        assertEquals(IdeaDetailActivity.class.getName(), idea.getComponent().getClassName());
        assertEquals(home.ideasList.get(0).id, idea.getStringExtra("id"));

        assertEquals(ProductsActivity.class.getName(), AppHost.tap(home.btnProductMore).getComponent().getClassName());
        assertEquals(ProjectsActivity.class.getName(), AppHost.tap(home.btnProjectMore).getComponent().getClassName());
        assertEquals(IdeasActivity.class.getName(), AppHost.tap(home.btnIdeaMore).getComponent().getClassName());
    }

    @Test
    public void menuOpensOnFirstRunOnly() {
        // The first build shows the overlay and the second in the same test does not, so the first
        // run is recorded somewhere that outlives the activity. Robolectric clears app data
        // between tests, so each test starts as a first run.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.lyOverlay.getVisibility());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, second.lyOverlay.getVisibility());
    }

    @Test
    public void backClosesMenuThenSearchThenAsksBeforeExit() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, so only the activity's own key handling runs; this first
        // back closes the overlay that a first run opens.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, home.lyOverlay.getVisibility());

        home.imgSearch.performClick();
        assertEquals(View.VISIBLE, home.searchView.getVisibility());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, home.searchView.getVisibility());
        // Closing search must show no toast; only a back with nothing left open warns.
        assertNull(ShadowToast.getTextOfLatestToast());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A back with nothing open counts once and shows the warning, and the activity stays open.
        assertEquals(1, home.backPressedCount);
        assertEquals(home.getString(R.string.press_back_once_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    /**
     * Arguments must come in key-value pairs; an odd count reads past the end of the array and
     * throws.
     */
    private static JSONObject item(String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONArray product(String name) throws JSONException {
        // A single product entry holding only the keys named here, all as strings.
        return new JSONArray().put(item("productid", "1", "name", name, "price", "1", "description", "d", "imgdest", "/p.png"));
    }

    private static JSONArray photo(String title) throws JSONException {
        // A single photo entry with every field as a string and an empty tags array.
        return new JSONArray().put(item("photoid", "1", "imagedest", "/f.png", "user_avatar", "/a.png", "user_name", "u",
                "photo_title", title, "comment_counts", "0", "description", "d", "photo_description", "d", "keywords", "k",
                "big_imagedest", "/f.png", "used_in_ideas", "0", "photoes_in_project", "1", "project_title", "t").put("tags", new JSONArray()));
    }

    @Test
    public void shortSectionsBuildOnlyTheTilesTheyHave() throws JSONException {
        // Going offline first means setup sends no request, so only the answer below fills the
        // sections.
        AppHost.offline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONObject answer = new JSONObject().put("products", product("n")).put("photoes", photo("t")).put("photo_count", "1")
                .put("ideabooks", new JSONArray().put(item("user_avatar", "/a.png", "username", "u", "descriptions", "d", "name", "n",
                        "comments_on", "0", "date", "d", "id", "1").put("images", new JSONArray())));
        // The answer text goes straight to the parser on the test thread.
        home.getResponseFromServer(answer.toString());
        // One entry in each array must give exactly one tile, not the five a full answer gives.
        assertEquals(1, home.layScrlProducts.getChildCount());
        assertEquals(1, home.layScrlProjects.getChildCount());
        assertEquals(1, home.layScrlIdeas.getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsOpenedOfflineSearchThenTakePagesThatMentionAFilterWord() throws JSONException {
        AppHost.offline();
        // Pairs of an activity class with an answer that holds one entry and a count of "1"; the
        // last three give each entry only a name or title.
        Object[][] lists = {
                {ProductsActivity.class, new JSONObject().put("products", product("filter")).put("product_count", "1").toString()},
                {ProjectsActivity.class, new JSONObject().put("photoes", photo("category")).put("photo_count", "1").toString()},
                {IdeasActivity.class, "{\"ideabooks\":[{\"name\":\"category\"}],\"ideabook_count\":\"1\"}"},
                {AdviceActivity.class, "{\"comments\":[{\"title\":\"orders\"}],\"comments_count\":\"1\"}"},
                {ProfessionalsActivity.class, "{\"pros\":[{\"name\":\"category\"}],\"pro_count\":\"1\"}"}};
        for (Object[] each : lists) {
            HasMenuBaseActivity list = Robolectric.buildActivity((Class<HasMenuBaseActivity>) each[0]).setup().get();
            // The search runs first, so getResponseFromServer is called with a search already
            // under way.
            list.searchView.setText("مبل");
            list.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            list.getResponseFromServer((String) each[1]);
            // The count text must start with the answer's count, 1, followed by a space.
            assertTrue(list.txtCountValue.getText().toString().startsWith("1 "));
        }
    }

    @Test
    public void offlineShowsToastAndSendsNothing() {
        AppHost.offline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, no request object is ever created.
        assertNull(home.sendPost);
        // The toast is compared as literal text, so it must match the app's string exactly.
        assertEquals("عدم اتصال به اینترنت", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerThatIsNotJsonShowsServerProblem() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any body that is not JSON, this HTML page among them, must end in the
        // problem_from_server toast.
        home.getResponseFromServer("<html>502 Bad Gateway</html>");
        assertEquals(home.getString(R.string.problem_from_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nullRules() {
        // BaseActivity is built with new and never started, so these checks must not need a window
        // or a context.
        BaseActivity a = new BaseActivity();
        assertTrue(a.isNull(null));
        assertTrue(a.isNull(""));
        assertTrue(a.isNull("null"));
        // There is no trimming: a blank string is not null, and "0" counts only for isNullAndZero.
        assertFalse(a.isNull(" "));
        assertFalse(a.isNull("0"));
        assertTrue(a.isNullAndZero("0"));
        assertTrue(a.isNullAndZero("null"));
        // Only the exact text "0" counts as zero, so "00" and " 0" do not.
        assertFalse(a.isNullAndZero("00"));
        assertFalse(a.isNullAndZero(" 0"));
    }
}
