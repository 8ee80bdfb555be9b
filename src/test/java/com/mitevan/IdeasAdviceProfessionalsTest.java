/*
 * Robolectric tests drive the idea-book, advice and professionals screens against the server that
 * AppHost points at. Each test opens an activity with at most one string extra, then reads its
 * public views and fields directly. List tests check the entry count, the filter holder and the
 * intent that a row click starts. Detail tests check the first comment page, then scroll to the
 * end and compare the comment count and the page counter. The profile test follows a professional
 * into the followers dialog, comments, projects and ideas, and the last test feeds JSON arrays
 * straight to each model's getListFromJson.
 */
package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mitevan.com.mitevan.ir.Advice;
import com.mitevan.com.mitevan.ir.AdviceActivity;
import com.mitevan.com.mitevan.ir.AdviceDetailActivity;
import com.mitevan.com.mitevan.ir.Idea;
import com.mitevan.com.mitevan.ir.IdeaDetailActivity;
import com.mitevan.com.mitevan.ir.IdeasActivity;
import com.mitevan.com.mitevan.ir.Product;
import com.mitevan.com.mitevan.ir.ProfessionalDetailActivity;
import com.mitevan.com.mitevan.ir.ProfessionalProjectDetailActivity;
import com.mitevan.com.mitevan.ir.Professionals;
import com.mitevan.com.mitevan.ir.ProfessionalsActivity;
import com.mitevan.com.mitevan.ir.Project;
import com.mitevan.com.mitevan.ir.ProjectImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 to 18: idea books, advice and professionals, their lists and details. */
@RunWith(RobolectricTestRunner.class)
public class IdeasAdviceProfessionalsTest {

    /**
     * Runs before every test, so every activity below sends its requests to the same server; that
     * server's data fixes all the counts asserted here.
     */
    @Before
    public void server() throws Exception {
        AppHost.pointAtServer();
    }

    /**
     * Builds cls from an intent that carries one string extra, or none when key is null. setup()
     * takes the activity through create, start and resume, so its loading has begun before the
     * caller waits on it. The generic return type lets a test read the activity's fields without a
     * cast.
     */
    private static <T extends Activity> T open(Class<T> cls, String key, String value) {
        Intent intent = new Intent(AppHost.app(), cls);
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks row n with a null view, passing n as both position and id. Returns the next intent
     * started on the application, or null if the click started nothing. getNextStartedActivity
     * removes the intent it returns, so each call sees what came after the previous one.
     */
    private static Intent item(ListView list, int n) {
        list.performItemClick(null, n, n);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void ideaBooksListAndDetailWithCommentPages() {
        IdeasActivity list = open(IdeasActivity.class, null, null);
        // The test waits for both the nine ideas and the single filter view before it reads any
        // label text.
        assertTrue(AppHost.waitFor(() -> list.ideasList.size() == 9 && list.lyFilterHolder.getChildCount() == 1));
        // The count label is the list size, a space, then the localized word: here "9 " followed
        // by R.string.idea.
        assertEquals("9 " + list.getString(R.string.idea), list.txtCountValue.getText().toString());
        // In this list the first row opens id "1", while in the advice list below the first row
        // opens id "9".
        assertEquals("1", item(list.lstIdeas, 0).getStringExtra("id"));

        IdeaDetailActivity detail = open(IdeaDetailActivity.class, "id", "1");
        // The wait ends at 30 comment views, the first page. Idea 1 has 33 comments, so one more
        // page should add the last 3.
        assertTrue(AppHost.waitFor(() -> detail.layCommentsHolder.getChildCount() == 30));
        assertEquals("ایده‌بوک آشپزخانه", detail.txtIdeaName.getText().toString());
        assertEquals(6, detail.layContentHolder.getChildCount());
        AppHost.scrollToEnd(detail.scrlPageHolder);
        // After the scroll the count must reach 33, which is 30 from page 1 plus 3 from page 2.
        assertTrue(AppHost.waitFor(() -> detail.currentCommentCount == 33));
        // The second pull came while page 2 was on its way; the next page asked for is 3.
        assertEquals(2, detail.currentCommentPage);
        // commentMap is the request map used to fetch comments; its "type" entry marks them as
        // idea-book comments.
        assertEquals("ideabook", detail.commentMap.get("type"));
        // Tapping the author's avatar starts a profile screen for that author's username.
        assertEquals("reza", AppHost.tap(detail.imgUserAvatar).getStringExtra("username"));
    }

    @Test
    public void detailWithoutCommentsSaysSoOnce() {
        IdeaDetailActivity detail = open(IdeaDetailActivity.class, "id", "3");
        // Idea 3 has no comments, so the test waits for the idea itself rather than for any number
        // of comment views.
        assertTrue(AppHost.waitFor(() -> detail.idea != null));
        AppHost.scrollToEnd(detail.scrlPageHolder);
        // Leaves time for any request triggered by the scroll to finish, so a second notice would
        // already be visible.
        AppHost.idle(100);
        // The holder must keep exactly two views, one carrying no_post. The message prints their
        // texts, so an extra notice added by the scroll shows up in the failure.
        assertEquals(AppHost.texts(detail.layCommentsHolder).toString(), 2, detail.layCommentsHolder.getChildCount());
        assertTrue(AppHost.texts(detail.layCommentsHolder).contains(detail.getString(R.string.no_post)));
    }

    @Test
    public void adviceListAndThreadWithAnswersAndComments() {
        AdviceActivity list = open(AdviceActivity.class, null, null);
        // Uses the same pair of conditions as the idea list: nine entries and one filter view.
        assertTrue(AppHost.waitFor(() -> list.adviceList.size() == 9 && list.lyFilterHolder.getChildCount() == 1));
        // The advice list is served in descending id order, so index 0 holds id "9" and its row
        // opens that id.
        assertEquals("9", list.adviceList.get(0).id);
        assertEquals("9", item(list.lstAdvice, 0).getStringExtra("id"));

        // Advice 1 has 2 answers and 31 comments, and both kinds go into layCommentsHolder; so 32
        // is 2 plus the first 30 comments.
        AdviceDetailActivity detail = open(AdviceDetailActivity.class, "id", "1");
        // Two answers, then the first 30 of 31 comments.
        assertTrue(AppHost.waitFor(() -> detail.layCommentsHolder.getChildCount() == 32));
        assertEquals("پرسش ۱: رنگ دیوار پذیرایی", detail.txtTitle.getText().toString());
        AppHost.scrollToEnd(detail.scrlPageHolder);
        // 31 is 30 from page 1 plus 1 from page 2.
        assertTrue(AppHost.waitFor(() -> detail.currentCommentCount == 31));
        // The answers stay once, and the last comment follows them.
        assertTrue(AppHost.waitFor(() -> detail.layCommentsHolder.getChildCount() == 33));
        assertEquals(2, detail.currentCommentPage);
        assertEquals("reza", AppHost.tap(detail.txtUsername).getStringExtra("username"));
    }

    @Test
    public void professionalsListAndProfileWithItsChain() {
        ProfessionalsActivity list = open(ProfessionalsActivity.class, null, null);
        // Six professionals are served; reza is at index 1.
        assertTrue(AppHost.waitFor(() -> list.professionalsList.size() == 6));
        assertEquals("reza", item(list.lstProfessionals, 1).getStringExtra("username"));

        // Until the follow lists arrive (for an unknown user they never do), a count asks to wait.
        ProfessionalDetailActivity unknown = open(ProfessionalDetailActivity.class, "username", "nobody");
        // For "nobody" the follow lists never arrive, so a click on the count must show the wait
        // toast instead of a dialog.
        unknown.txtFollowersCount.performClick();
        // Runs the main looper long enough for the click's toast to be shown.
        AppHost.idle(1);
        // Its failed answers show their own toast, which may come first or last.
        assertTrue(ShadowToast.showedToast(unknown.getString(R.string.please_wait_until_data_loaded)));

        ProfessionalDetailActivity pro = open(ProfessionalDetailActivity.class, "username", "nilo");
        // The test waits for the ideas list and then expects the other profile fields to be filled
        // already.
        assertTrue(AppHost.waitFor(() -> pro.professionalIdeasList != null));
        assertEquals("نیلوفر صادقی", pro.txtDisplayName.getText().toString());
        // Phone hidden and address shown: the served profile for nilo has an address but no phone.
        assertEquals(View.GONE, pro.txtPhone.getVisibility());
        assertEquals(View.VISIBLE, pro.txtAddress.getVisibility());
        // The count label "2" matches the two rows in the followers dialog opened below.
        assertEquals("2", pro.txtFollowersCount.getText().toString());
        assertEquals(1, pro.professionalProjectsList.size());
        assertEquals(2, pro.professionalIdeasList.size());
        assertEquals(2, pro.layCommentsHolder.getChildCount());

        pro.txtFollowersCount.performClick();
        // The dialog is the latest one ShadowDialog saw; its list is found by R.id.lst_follow.
        ListView followers = ShadowDialog.getLatestDialog().findViewById(R.id.lst_follow);
        assertEquals(2, followers.getCount());
        // A follower row opens another profile, so the intent targets the same activity class.
        assertEquals(ProfessionalDetailActivity.class.getName(), item(followers, 0).getComponent().getClassName());
        // The second comment view opens the item with id "8".
        assertEquals("8", AppHost.tap(pro.layCommentsHolder.getChildAt(1)).getStringExtra("id"));
        // The project tile's image opens project "2", the same project the next test opens
        // directly.
        Intent project = AppHost.tap(pro.layProjectsHolder.getChildAt(0).findViewById(R.id.img));
        assertEquals(ProfessionalProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("2", project.getStringExtra("id"));
        assertEquals(IdeaDetailActivity.class.getName(), AppHost.tap(pro.layIdeasHolder.getChildAt(0).findViewById(R.id.img)).getComponent().getClassName());
    }

    @Test
    public void professionalProjectPhotosOpenTheViewer() {
        ProfessionalProjectDetailActivity project = open(ProfessionalProjectDetailActivity.class, "id", "2");
        assertTrue(AppHost.waitFor(() -> project.layPhotosHolder.getChildCount() == 6));
        assertEquals("اتاق خواب روستایی نیلوفر صادقی", project.txtProjectTitle.getText().toString());
        Intent viewer = AppHost.tap(project.layPhotosHolder.getChildAt(2));
        assertEquals(ProjectImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(6, viewer.getIntExtra("all_items_count", -1));
    }

    @Test
    public void authorTapsBeforeTheAnswerOpenNothing() {
        // With AppHost offline no detail ever loads, so the author views are tapped before any
        // data has arrived.
        AppHost.offline();
        AdviceDetailActivity advice = open(AdviceDetailActivity.class, "id", "1");
        IdeaDetailActivity idea = open(IdeaDetailActivity.class, "id", "1");
        View[] authors = {advice.imgUserAvatar, advice.txtUsername, idea.imgUserAvatar, idea.txtUsername};
        // A null result from tap means no activity was started.
        for (View author : authors) assertNull(AppHost.tap(author));
    }

    @Test
    public void listParsersStopAtTheFirstBadItem() throws Exception {
        // This item has only an id, none of the other fields the parsers read.
        JSONObject bad = new JSONObject("{\"id\":\"x\"}");
        // Order is good, bad, good. Only the first item comes back, so parsing stops at the bad
        // item instead of skipping it.
        JSONArray products = new JSONArray().put(new JSONObject("{\"productid\":\"1\",\"name\":\"n\",\"price\":\"1\",\"description\":\"d\",\"imgdest\":\"/a.png\"}"))
                .put(bad).put(new JSONObject("{\"productid\":\"2\",\"name\":\"n\",\"price\":\"1\",\"description\":\"d\",\"imgdest\":\"/b.png\"}"));
        assertEquals(1, new Product().getListFromJson(products).size());
        // With the bad item alone, every other parser returns an empty list.
        assertEquals(0, new Project().getListFromJson(new JSONArray().put(bad)).size());
        assertEquals(0, new Idea().getListFromJson(new JSONArray().put(bad)).size());
        assertEquals(0, new Advice().getListFromJson(new JSONArray().put(bad)).size());
        assertEquals(0, new Professionals().getListFromJson(new JSONArray().put(bad)).size());
    }
}
