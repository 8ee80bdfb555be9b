/*
 * Robolectric tests cover the photo grid, the photo viewer with its product tag markers, zoom and
 * fling, and the photo detail screen. Most tests reach the viewer through viewerFromList, which
 * loads the first 30 of 36 photos into ProjectsActivity and clicks a tile. It then builds
 * ProjectImageActivity from the intent that click started and waits for a tag marker carrying
 * TAG_ID. Later tests measure the marker's position against the photo's drawn rectangle, send
 * synthetic touches to the pinch and fling listeners, and fake-drag the pager to fetch the next
 * page. One test calls calculateImageViewBlanckSpaces directly with a known bitmap and frame.
 */
package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mitevan.com.mitevan.ir.ProductDetailActivity;
import com.mitevan.com.mitevan.ir.ProfessionalDetailActivity;
import com.mitevan.com.mitevan.ir.ProjectDetailActivity;
import com.mitevan.com.mitevan.ir.ProjectImageActivity;
import com.mitevan.com.mitevan.ir.ProjectsActivity;
import com.mitevan.helper.ProjectSLidingImageAdapter;
import com.mitevan.library.form.DpFrameLayout;
import com.mitevan.model.ProjectTagModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9, 10 and 11: the photo list, the photo viewer with its product tags, the photo detail. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void server() throws Exception {
        // Runs before each test so the photo list, viewer and detail screens load from the same
        // server data.
        AppHost.pointAtServer();
    }

    /** The viewer as the photo list opens it, on the given tile, once its tag markers are laid. */
    private static ProjectImageActivity viewerFromList(int position) {
        // The first page puts 30 photos in projectsList, while the count label below shows the
        // total of 36. The filter holder has two views.
        ProjectsActivity list = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> list.projectsList.size() == 30 && list.lyFilterHolder.getChildCount() == 2));
        assertEquals("36 " + list.getString(R.string.photo), list.txtCountValue.getText().toString());
        list.grdProjects.performItemClick(null, position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectImageActivity.class.getName(), intent.getComponent().getClassName());
        // Window focus is given explicitly; the tag marker is awaited only after that.
        ProjectImageActivity viewer = Robolectric.buildActivity(ProjectImageActivity.class, intent).setup().windowFocusChanged(true).get();
        assertTrue(AppHost.waitFor(() -> viewer.findViewById(ProjectSLidingImageAdapter.TAG_ID) != null));
        return viewer;
    }

    /**
     * Builds a single-pointer event with down time and event time both t and meta state 0.
     */
    private static MotionEvent event(long t, int action, float x, float y) {
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Two pointers, ids 0 and 1, sit at y 200 on either side of x 150, so they are 2 * spread
     * apart. Spread 50 gives 100 px and spread 100 gives 200 px, which doubles the distance.
     */
    private static MotionEvent twoFingers(long t, int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 150 - spread;
        coords[1].x = 150 + spread;
        coords[0].y = coords[1].y = 200;
        // The remaining arguments to obtain are: pointer count 2, meta state 0, button state 0, x
        // and y precision 1, then device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void viewerLaysTagsWhoseDialogOpensTheProduct() {
        ProjectImageActivity viewer = viewerFromList(0);
        // The photo is drawn fitted in its frame, and the marker's top-right corner is on the tag's point.
        assertTrue(AppHost.waitFor(() -> viewer.findViewById(ProjectSLidingImageAdapter.TAG_ID).getWidth() > 0));
        View marker = viewer.findViewById(ProjectSLidingImageAdapter.TAG_ID);
        View frame = marker;
        while (!(frame instanceof DpFrameLayout)) frame = (View) frame.getParent();
        ImageView photo = (ImageView) ((DpFrameLayout) frame).getChildAt(0);
        // Mapping the drawable's bounds through the image matrix gives the rectangle the photo
        // fills inside its view. "Fitted" means that one side matches the frame to within a pixel.
        RectF drawn = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(drawn);
        assertTrue(Math.abs(drawn.width() - frame.getWidth()) < 1 || Math.abs(drawn.height() - frame.getHeight()) < 1);
        int[] at = new int[2], origin = new int[2];
        marker.getLocationInWindow(at);
        frame.getLocationInWindow(origin);
        ProjectTagModel point = viewer.projectsImagesList.get(0).tags.get(0);
        // Tag coordinates are percentages of the drawn photo, and the marker's right edge must sit
        // at that x, relative to the frame. For example, drawn left 0, width 400 and coordX "25"
        // give 100. The tolerance is 3 px.
        assertEquals(drawn.left + drawn.width() * Float.parseFloat(point.coordX) / 100, at[0] + marker.getWidth() - origin[0], 3f);
        // The marker's top edge must sit at drawn.top + drawn.height * coordY / 100.
        assertEquals(drawn.top + drawn.height() * Float.parseFloat(point.coordY) / 100, at[1] - origin[1], 3f);

        viewer.findViewById(ProjectSLidingImageAdapter.TAG_ID).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        assertTrue(tag.isShowing());
        // The product title in the tag dialog opens ProductDetailActivity with the tag's
        // productId.
        tag.findViewById(R.id.txt_tag_product_title).performClick();
        Intent product = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(viewer.projectsImagesList.get(0).tags.get(0).productId, product.getStringExtra("productId"));

        // The info button passes the shown photo's id. The share button starts a chooser whose
        // EXTRA_INTENT text ends with the path of photo 1.
        viewer.layImgInfo.performClick();
        assertEquals(viewer.projectsImagesList.get(0).photoId, shadowOf(viewer).getNextStartedActivity().getStringExtra("photoId"));
        viewer.layImgShare.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/project/details/photoid/1"));
    }

    @Test
    public void aReusedTileWithoutAPictureKeepsTheDefaultOne() {
        ProjectsActivity list = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> list.projectsList.size() == 30 && list.grdProjects.getChildCount() > 1));
        // The first tile is reused below; the second is only used to tell when image loads have
        // finished.
        View tile = list.grdProjects.getChildAt(0), other = list.grdProjects.getChildAt(1);
        ImageView picture = tile.findViewById(R.id.img_project), otherPicture = other.findViewById(R.id.img_project);
        // The tile starts loading a photo, then is reused at once for a project with no picture.
        list.customAdapter.getView(29, tile, list.grdProjects);
        list.projectsList.get(1).imagedest = "";
        list.customAdapter.getView(1, tile, list.grdProjects);
        Drawable shown = picture.getDrawable();
        // Loading into the other tile marks the time: once its drawable changes, loads have had
        // time to complete. After AppHost.settle, the late load for position 29 must not have
        // replaced the default picture.
        list.customAdapter.getView(28, other, list.grdProjects);
        Drawable loading = otherPicture.getDrawable();
        assertTrue(AppHost.waitFor(() -> otherPicture.getDrawable() != loading));
        AppHost.settle(list);
        assertSame(shown, picture.getDrawable());
    }

    @Test
    public void swipingNearTheEndFetchesTheNextPage() {
        ProjectImageActivity viewer = viewerFromList(27);
        assertEquals(30, viewer.projectsImagesList.size());
        // A drag on page 27 comes within three pages of the 30 loaded; one on page 26 would not.
        viewer.viewPager.beginFakeDrag();
        viewer.viewPager.fakeDragBy(-20);
        viewer.viewPager.endFakeDrag();
        // The fetched second page adds 6 photos, for 36 in all. The request map's "page" is "2",
        // and the short drag leaves the pager on item 27.
        assertTrue(AppHost.waitFor(() -> viewer.projectsImagesList.size() == 36));
        assertEquals("2", viewer.map.get("page"));
        assertEquals(27, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void pinchZoomsTheTaggedPhotoAndAnUpwardFlingThenStays() {
        ProjectImageActivity viewer = viewerFromList(0);
        long t = SystemClock.uptimeMillis();
        // The shown page, and its neighbour whose photo loaded off screen, each zoom themselves.
        for (int n = 0; n < 2; n++) {
            DpFrameLayout frame = (DpFrameLayout) viewer.viewPager.getChildAt(0);
            for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
                if (viewer.projectsImagesList.get(n).photoId.equals(viewer.viewPager.getChildAt(i).getTag())) {
                    frame = (DpFrameLayout) viewer.viewPager.getChildAt(i);
                }
            }
            // A final copy, so the lambda can capture the page.
            DpFrameLayout page = frame;
            assertTrue(AppHost.waitFor(() -> shadowOf(page).getOnTouchListener() != null));
            View.OnTouchListener zoom = shadowOf(frame).getOnTouchListener();
            // Down, then a second pointer at spread 50, then a move to spread 100. The finger
            // distance goes from 100 to 200 px, so zoom must be 2 and the photo's scaleX must
            // follow it.
            zoom.onTouch(frame, event(t, MotionEvent.ACTION_DOWN, 100, 200));
            // The action joins POINTER_DOWN with pointer index 1, shifted into the index bits.
            zoom.onTouch(frame, twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
            zoom.onTouch(frame, twoFingers(t + 20, MotionEvent.ACTION_MOVE, 100));
            assertEquals(2f, frame.zoom, 0.01f);
            assertTrue(frame.isZoomed());
            View photo = frame.getChildAt(0);
            assertEquals(frame.zoom, photo.getScaleX(), 0.001f);
        }

        // Fling detection looks at the pager's first page.
        DpFrameLayout first = (DpFrameLayout) viewer.viewPager.getChildAt(0);
        // Zoom is set by hand on the first page. The fling moves from y 40 to -160, 200 px up in
        // 100 ms: at zoom 2 it must open nothing, and at zoom 1 it opens ProjectDetailActivity.
        first.zoom = 2f;
        View.OnTouchListener fling = shadowOf(viewer.layUpTouchDetect).getOnTouchListener();
        fling.onTouch(viewer.layUpTouchDetect, event(t, MotionEvent.ACTION_DOWN, 100, 40));
        fling.onTouch(viewer.layUpTouchDetect, event(t + 50, MotionEvent.ACTION_MOVE, 100, -60));
        fling.onTouch(viewer.layUpTouchDetect, event(t + 100, MotionEvent.ACTION_UP, 100, -160));
        assertNull(shadowOf(viewer).getNextStartedActivity());

        first.zoom = 1f;
        fling.onTouch(viewer.layUpTouchDetect, event(t + 200, MotionEvent.ACTION_DOWN, 100, 40));
        fling.onTouch(viewer.layUpTouchDetect, event(t + 250, MotionEvent.ACTION_MOVE, 100, -60));
        fling.onTouch(viewer.layUpTouchDetect, event(t + 300, MotionEvent.ACTION_UP, 100, -160));
        assertEquals(ProjectDetailActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingOldViewsLeavesOnlyThePhotos() {
        ProjectImageActivity viewer = viewerFromList(0);
        // After removeOldViews no marker is left, and every child of each page frame is an
        // ImageView.
        viewer.removeOldViews(viewer.viewPager);
        assertNull(viewer.findViewById(ProjectSLidingImageAdapter.TAG_ID));
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            DpFrameLayout frame = (DpFrameLayout) viewer.viewPager.getChildAt(i);
            for (int j = 0; j < frame.getChildCount(); j++) assertTrue(frame.getChildAt(j) instanceof ImageView);
        }
    }

    @Test
    public void tagPointsMoveIntoTheFramesMargins() {
        ProjectImageActivity viewer = viewerFromList(0);
        ProjectSLidingImageAdapter adapter = viewer.adapter;
        // A 200x100 bitmap in a 400x600 frame fits at 400x200, with 200 px blank above and below.
        // A point at (25, 10) keeps x at 25, since there is no side margin, while y becomes (200 +
        // 20) / 600 = 36.67%. The middle point maps to (200 + 100) / 600 = 50%.
        ImageView image = new ImageView(viewer);
        image.setImageDrawable(new BitmapDrawable(viewer.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        float[] middle = adapter.calculateImageViewBlanckSpaces(400, 600, image, 50, 50);
        assertEquals(50f, middle[0], 0.01f);
        assertEquals(50f, middle[1], 0.01f);
        float[] corner = adapter.calculateImageViewBlanckSpaces(400, 600, image, 25, 10);
        assertEquals(25f, corner[0], 0.01f);
        assertEquals(36.67f, corner[1], 0.01f);
    }

    @Test
    public void detailShowsThePhotoItsProjectAndPagesComments() {
        Intent intent = new Intent(AppHost.app(), ProjectDetailActivity.class).putExtra("photoId", "1");
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        // The test waits for both the project and the first 30 of the photo's 34 comments.
        assertTrue(AppHost.waitFor(() -> detail.project != null && detail.layCommentsHolder.getChildCount() == 30));
        assertEquals("عکس ۱ از پذیرایی", detail.txtPhotoTitle.getText().toString());
        assertEquals("34", detail.txtCommentsCount.getText().toString());
        assertEquals(5, detail.lyOtherPhotosHolder.getChildCount());

        // The last of the five other photos opens the viewer at position 0 of 5, with call_from
        // set to "projects_detail".
        detail.lyOtherPhotosHolder.getChildAt(4).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals("projects_detail", viewer.getStringExtra("call_from"));
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(5, viewer.getIntExtra("all_items_count", -1));

        // The author's avatar opens that author's profile, passing the username.
        detail.imgUserAvatar.performClick();
        Intent pro = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProfessionalDetailActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals("reza", pro.getStringExtra("username"));

        AppHost.scrollToEnd(detail.scrlPageHolder);
        // 34 is 30 from page 1 plus 4 from page 2, and the page counter reads 2.
        assertTrue(AppHost.waitFor(() -> detail.currentCommentCount == 34));
        assertEquals(2, detail.currentCommentPage);

        // The close button finishes the detail activity.
        detail.layImgClose.performClick();
        assertTrue(detail.isFinishing());
    }
}
