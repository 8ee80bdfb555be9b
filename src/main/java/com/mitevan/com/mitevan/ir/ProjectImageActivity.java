/*
 * Shows a project's photos full screen in a swipeable pager, with share, info and back buttons
 * laid out differently for portrait and landscape. When opened from "projects_activity", swiping
 * to within three items of the end of the loaded list asks the server for the next page. The
 * response is parsed and appended to the shared projectsImagesList before the adapter is rebuilt.
 * canSendRequest and currentPage keep only one page request pending. Tag overlays are cleared by
 * removeOldViews and rebuilt through adapter.rotate after rotation, page changes, focus gain or an
 * image download, once the pager's size matches the orientation.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitevan.R;
import com.mitevan.helper.ProjectSLidingImageAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DpFrameLayout;
import com.mitevan.library.form.DpImageView;
import com.mitevan.library.form.DpViewPager;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectTagModel;
import com.mitevan.server.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of layUpTouchDetect, next to a touch listener that feeds
 * the swipe-up gesture detector.
 */
public class ProjectImageActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout layImgShare, layImgInfo, layUpTouchDetect;
    public DpImageView imgShare, imgInfo, imgBack;
    public DpViewPager viewPager;
    public ArrayList<ProjectImageModel> projectsImagesList;
    public ProjectSLidingImageAdapter adapter;
    public JSONObject jObject;
    public String callFrom;
    /**
     * Starts true so that the first scroll near the end of the list can send a request.
     */
    private Boolean canSendRequest = true; // false while a page request is pending
    /**
     * position and allItemsCount fall back to -1 when their extras are absent. currentPage starts
     * at 1 and is replaced by "current_page" only when callFrom is "projects_activity".
     */
    public int position, allItemsCount, currentPage = 1;
    /**
     * Reused for every page request, and only the "page" key is written, so each request
     * overwrites the previous page number.
     */
    public HashMap<String, String> map;
    public LinearLayout lyBtnsHolderChild, layMainParent;
    public RelativeLayout lyBtnsHolder;
    /**
     * The last left-hand page for which tags were rebuilt. onPageScrolled compares against it so
     * that the rebuild runs once per page change and not on every scroll frame.
     */
    public int currentScrollPosition;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_image);
        setupActionBarAndSlidingMenu(this);

        // binding xml variables
        lyBtnsHolder = (RelativeLayout) findViewById(R.id.ly_btns_holder);
        lyBtnsHolderChild = (LinearLayout) findViewById(R.id.ly_btns_holder_child);
        layMainParent = (LinearLayout) findViewById(R.id.lay_main_parent);
        layUpTouchDetect = (LinearLayout) findViewById(R.id.ly_up_touch_detect);
        imgShare = (DpImageView) findViewById(R.id.img_share);
        imgInfo = (DpImageView) findViewById(R.id.img_info);
        imgBack = (DpImageView) findViewById(R.id.img_back);
        layImgInfo = (LinearLayout) findViewById(R.id.ly_img_info);
        layImgShare = (LinearLayout) findViewById(R.id.ly_img_share);
        viewPager = (DpViewPager) findViewById(R.id.view_pager);

        map = new HashMap<String, String>();  // params when call server for more data

        // The views must already be bound here, because portraitView and landscapeView set layout
        // params and backgrounds on these fields.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  //determine if portrait
            portraitView();
        } else {
            landscapeView();
        }

        // read intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // callFrom decides whether endless paging is active. Only "projects_activity" reads a
            // start page here and passes the paging test in onPageScrolled.
            callFrom = getIntent().getStringExtra("call_from");

            if (callFrom.equals("projects_activity")) {
                String page = getIntent().getStringExtra("current_page");
                // Example: "2" gives currentPage 2, so the first near-end scroll requests page 3.
                currentPage = Integer.parseInt(page);  //  current page for request
            }

            // This same list object goes to the adapter, and getListFromJson appends later pages
            // to it.
            projectsImagesList = getIntent().getParcelableArrayListExtra("images_list"); //images list
            position = getIntent().getIntExtra("position", -1); //current intent position
            allItemsCount = getIntent().getIntExtra("all_items_count", -1); // all items count

        }
        // Read before setCurrentItem(position) below, so the first scroll that reports a different
        // left page triggers a tag rebuild.
        currentScrollPosition = viewPager.getCurrentItem();  // view pager current position


        // give click event to view
        layImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share current image
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the string resource, a CRLF, then host, share path and the
                // photoId of the page shown now.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.checkout_this_project_from_mitevan) + "\r\n" + HttpConfig.HTTPHost + HttpConfig.ProjectDetailShareAddress + projectsImagesList.get(viewPager.getCurrentItem()).photoId);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share___)));
            }
        });

        layImgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // go to project detail page
                Intent intentProDetail = new Intent(ProjectImageActivity.this, ProjectDetailActivity.class);
                // Opens details for the visible page. The swipe-up path in the gesture detector
                // opens the same screen with the same animation.
                intentProDetail.putExtra("photoId", projectsImagesList.get(viewPager.getCurrentItem()).photoId.toString());
                ProjectImageActivity.this.startActivity(intentProDetail);
                // Called right after startActivity, so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slidedtu_2, R.anim.no_anim);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // close page
                finish();
            }
        });

        viewPager.setOnPageChangeListener(new DpViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPosition) {

            }

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

                // see if swiping is close to the end of the loaded list
                if (callFrom.equals("projects_activity") && (pagePosition + 3) >= projectsImagesList.size() && (projectsImagesList.size() < allItemsCount) && canSendRequest) {

                     // getting more projects when current items are scrolled to page bottom
                    currentPage = currentPage + 1;
                    map.put("page", String.valueOf(currentPage));
                    // onPageScrolled fires many times during one swipe, so this flag blocks
                    // further page requests. Only getResponseFromServer sets it back to true,
                    // after a response containing "photoes" has been applied or the page failed.
                    canSendRequest = false;
                    sendRequestToServer(ProjectImageActivity.this, HttpConfig.Project, map);
                }

                // The rebuild below runs only from HONEYCOMB on, matching removeOldViews and
                // resetTags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // pagePosition is the left page of the scroll, and tags are rebuilt only when
                    // it changes. Only the frame whose tag equals that page's photoId is rebuilt,
                    // so neighbouring pages keep their views.
                    if (pagePosition != currentScrollPosition) {
                        Log.d(TagConfig.TAG, "old position: " + currentScrollPosition + " new position: " + pagePosition);
                        currentScrollPosition = pagePosition;
                        for (int j = 0; j < viewPager.getChildCount(); j++) {
                            DpFrameLayout frameLayout = (DpFrameLayout) viewPager.getChildAt(j);
                            // The bounds check keeps get(pagePosition) inside the list. Pages are
                            // found by comparing each frame's tag with the photoId of the page.
                            if ((projectsImagesList.size() - 1) >= pagePosition && frameLayout.getTag().toString().equals(projectsImagesList.get(pagePosition).photoId)) {
                                for (int i = 0; i < frameLayout.getChildCount(); i++) {
                                    if (frameLayout.getChildAt(i) instanceof ImageView) {
                                        ImageView img = (ImageView) frameLayout.getChildAt(i);
                                        if (img.getTag().toString().equals(projectsImagesList.get(pagePosition).photoId)) {
                                            // Overlays are removed from every pager child before
                                            // rotate builds them again. This call site is the only
                                            // one that passes the matched frame to rotate.
                                            removeOldViews(viewPager);
                                            adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(pagePosition), viewPager, frameLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Looks up the same id as before, so the page-change listener set above stays on this
        // pager.
        viewPager = (DpViewPager) findViewById(R.id.view_pager);

        // init adapter
        adapter = new ProjectSLidingImageAdapter(ProjectImageActivity.this, projectsImagesList, allItemsCount);
        viewPager.setAdapter(adapter);
        // set current position
        viewPager.setCurrentItem(position);


        // gesture detect
        gestureDetector = new GestureDetector(this, new ProjectImageGestureDetector());
        // While the pager's first child reports isZoomed, touches skip the detector and return
        // false, so an upward drag used for zooming does not open the detail page.
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean val = false;
                if (viewPager.getChildCount() > 0) {  // zoom handler
                    DpFrameLayout frameLayout = (DpFrameLayout) viewPager.getChildAt(0);
                    if (frameLayout.isZoomed()) {
                    } else {
                        val = gestureDetector.onTouchEvent(event);
                    }
                } else {
                    val = gestureDetector.onTouchEvent(event);
                }
                return val;
            }
        };
        // Setting a click listener makes the view clickable. The view then keeps receiving the
        // move and up events of a gesture even when onTouch returns false, which the detector
        // needs to recognise a fling.
        layUpTouchDetect.setOnClickListener(this);
        layUpTouchDetect.setOnTouchListener(gestureListener);
    }


    /**
     * In portrait the action bar is visible and the buttons span the width at the bottom. The
     * pager keeps a 50-pixel bottom margin, so a strip under it is left for the touch-detect
     * layer.
     */
    public void portraitView() {

        // set actionbar visibility
        lyActionbar.setVisibility(View.VISIBLE);
        //bottom align
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyBtnsHolder.setLayoutParams(params);

        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyBtnsHolderChild.setLayoutParams(linParams);

        // modify btn backgrounds
        imgShare.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_portrait_share));
        imgInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_portrait_info));
        imgBack.setBackgroundDrawable(null);
        imgBack.setPadding(0, 0, 0, 0);
        layImgInfo.setPadding(0, 0, 0, 0);

        // add margin to bottom to detect swip, layer detection
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPagerParams.setMargins(0, 0, 0, 50);
        viewPager.setLayoutParams(viewPagerParams);
    }

    /**
     * In landscape the action bar is hidden and the buttons shrink to their content at the bottom
     * right. The pager fills the parent with no margin.
     */
    public void landscapeView() {
        lyActionbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lyBtnsHolder.setLayoutParams(params);

        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyBtnsHolderChild.setLayoutParams(linParams);


        imgShare.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_share));
        imgInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_info));

        imgBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_landscape_back));
        imgBack.setPadding(0, 0, 15, 0);
        layImgInfo.setPadding(10, 0, 0, 0);


        // no bottom margin in landscape
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPagerParams.setMargins(0, 0, 0, 0);
        viewPager.setLayoutParams(viewPagerParams);
    }


    /**
     * resetTags reapplies the layout for the new orientation and rebuilds tags, because onCreate
     * does not run again on this path.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // on rotation
        super.onConfigurationChanged(newConfig);
        resetTags();
    }


    @Override
    public void getResponseFromServer(String response) {
        // getting response from server

        try {
            jObject = null;
            // Text that is not valid JSON ends in the catch block below.
            jObject = new JSONObject(response);
            // The match is made on the whole response text. Any other JSON response leaves
            // canSendRequest as it is.
            if (jObject.toString().contains("photoes")) {
                // Example: 20 photos loaded and 10 received gives a list of 30. The adapter is
                // rebuilt over the grown list.
                JSONArray jArrProjects = jObject.getJSONArray("photoes");
                getListFromJson(jArrProjects);

                // apply on list
                int selectedPosition = viewPager.getCurrentItem();
                adapter = new ProjectSLidingImageAdapter(ProjectImageActivity.this, projectsImagesList, allItemsCount);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(selectedPosition);
                canSendRequest = true;
            }
        } catch (JSONException e) {
            // The rollback happens only while a request is pending. Example: page 3 fails,
            // currentPage goes back to 2, and the next near-end scroll asks for 3 again.
            serverProblemToast();
            e.printStackTrace();
            // A page that failed is asked for again on the next swipe.
            if (!canSendRequest) {
                currentPage--;
                canSendRequest = true;
            }
        }

    }


    /**
     * Appends to projectsImagesList in place. A photo is added only after all its tags parse. A
     * JSONException drops that photo and every later one in the array, while earlier ones stay
     * added.
     */
    public void getListFromJson(JSONArray jsonArray) {
        // get projects images list

        ArrayList<ProjectImageModel> list = new ArrayList<ProjectImageModel>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // List obj
                ProjectImageModel obj = new ProjectImageModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each photo needs a "tags" array, and each tag needs a "product" object with id,
                // name and image, or parsing stops here.
                JSONArray jArrayTags = jsonObject.getJSONArray("tags");

                obj.photoId = jsonObject.getString("photoid");
                obj.imgdest = jsonObject.getString("imagedest");
                obj.bigImage = jsonObject.getString("big_imagedest");
                //tag
                ArrayList<ProjectTagModel> tagsList = new ArrayList<ProjectTagModel>();
                for (int j = 0; j < jArrayTags.length(); j++) {

                    JSONObject tagJObject = jArrayTags.getJSONObject(j);
                    ProjectTagModel tag = new ProjectTagModel();
                    tag.tagId = tagJObject.getString("tagid");
                    tag.coordX = tagJObject.getString("coordinate-x");
                    tag.coordY = tagJObject.getString("coordinate-y");
                    tag.text = tagJObject.getString("text");
                    //product
                    tag.productId = tagJObject.getJSONObject("product").getString("id");
                    tag.productName = tagJObject.getJSONObject("product").getString("product_name");
                    tag.productImage = tagJObject.getJSONObject("product").getString("product_image");

                    tagsList.add(tag);
                }

                obj.tags = tagsList;
                projectsImagesList.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    /**
     * Re-posts itself every millisecond until the pager's size fits the current orientation.
     * Portrait needs width <= height and landscape needs width >= height. Then it clears the
     * overlays and rebuilds them for the current page. Example: just after turning to portrait, a
     * 1280x720 pager re-posts, and at 720x1280 it rebuilds. Each retry is a new post, so the stack
     * does not grow.
     */
    public void waiting() {

        // wait until the pager size matches the current orientation, then build tags

        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  // check rotation
                    if (viewPager.getWidth() > viewPager.getHeight()) {
                        waiting();
                    } else {
                        removeOldViews(viewPager);
                        adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(viewPager.getCurrentItem()), viewPager);
                    }
                } else {
                    if (viewPager.getWidth() < viewPager.getHeight()) {
                        waiting();
                    } else {
                        removeOldViews(viewPager);
                        adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(viewPager.getCurrentItem()), viewPager);
                    }
                }


            }
        }, 1);
    }

    /**
     * Does something only when photoId belongs to the page shown now. Downloads of neighbouring
     * pages are logged and ignored.
     */
    public void imageLoaded(String photoId) {
        // image downloaded add tags

        Log.d(TagConfig.TAG, "image loaded: " + photoId);
        Log.d(TagConfig.TAG, "image loaded current: " + projectsImagesList.get(viewPager.getCurrentItem()).photoId);
        // The size check guards the get() of the current item before photoIds are compared.
        if ((projectsImagesList.size() - 1) >= viewPager.getCurrentItem() && projectsImagesList.get(viewPager.getCurrentItem()).photoId.toString().equals(photoId)) {
            if (viewPager != null && viewPager.getChildCount() > 0) {
                for (int j = 0; j < viewPager.getChildCount(); j++) {
                    // Only the frame tagged with the current photoId is used. Every ImageView in
                    // it triggers a full clear and rebuild.
                    if (((DpFrameLayout) viewPager.getChildAt(j)).getTag().equals(projectsImagesList.get(viewPager.getCurrentItem()).photoId)) {
                        DpFrameLayout frameLayout = (DpFrameLayout) viewPager.getChildAt(j);
                        for (int i = 0; i < frameLayout.getChildCount(); i++) {
                            if (frameLayout.getChildAt(i) instanceof ImageView) {
                                ImageView img = (ImageView) frameLayout.getChildAt(i);
                                if (img != null) {
                                    removeOldViews(viewPager);
                                    adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(viewPager.getCurrentItem()), viewPager);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * From every frame, removes the views that are not ImageViews, and the ImageViews tagged
     * "tag_img". Other ImageViews stay, and removeViewsById then removes the adapter's fixed-id
     * views.
     */
    public void removeOldViews(DpViewPager viewPager) {
        // remove tags if exits before build tags and additional views

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  // make sure has min api
            for (int j = 0; j < viewPager.getChildCount(); j++) {
                DpFrameLayout frameLayout = (DpFrameLayout) viewPager.getChildAt(j);
                if (frameLayout != null) {
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        if (!(frameLayout.getChildAt(i) instanceof ImageView) || frameLayout.getChildAt(i).getTag().toString().equals("tag_img")) {
                            frameLayout.removeViewAt(i);
                            // Example: children [image, overlay, tagImg]. Removing index 1 moves
                            // tagImg to 1. The i-- makes the loop test index 1 again, so tagImg is
                            // removed too.
                            i--; // next child moved into this index
                        }
                    }
                }
            }
            removeViewsById();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Each time the window regains focus, a new polling chain starts that rebuilds tags
            // once an image has loaded.
            addTagWhenImageLoaded();
        }
    }


    /**
     * Checks the pager's first child every 1000 ms. If an ImageView's drawable is missing or still
     * the blank placeholder, it schedules another check. Otherwise it clears and rebuilds tags for
     * the current page.
     */
    public void addTagWhenImageLoaded() {
        // add tags when image loaded
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (viewPager != null && viewPager.getChildCount() > 0) {
                    DpFrameLayout frameLayout = (DpFrameLayout) viewPager.getChildAt(0);
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        if (frameLayout.getChildAt(i) instanceof ImageView) {
                            ImageView img = (ImageView) frameLayout.getChildAt(i);
                            // Drawables loaded from the same resource share a ConstantState, so
                            // identical states mean the placeholder is still shown.
                            if (img != null && img.getDrawable() != null && img.getDrawable().getConstantState() != getResources().getDrawable(R.drawable.place_holder_blank).getConstantState()) {
                                removeOldViews(viewPager);
                                adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(viewPager.getCurrentItem()), viewPager);

                            } else {
                                addTagWhenImageLoaded();
                            }
                        }
                    }
                }
            }
        }, 1000);
    }


    /**
     * The layout is applied first, because the sizes read next decide whether to rebuild now or
     * wait through waiting(). Below HONEYCOMB nothing happens, not even the layout switch.
     */
    public void resetTags() {
        // reset project images and tags
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitView();

                if (viewPager.getWidth() > viewPager.getHeight()) {
                    waiting();
                } else {
                    removeOldViews(viewPager);
                    adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(viewPager.getCurrentItem()), viewPager);
                }

            } else {
                landscapeView();

                if (viewPager.getWidth() < viewPager.getHeight()) {
                    waiting();
                } else {
                    removeOldViews(viewPager);
                    adapter.rotate(viewPager.getWidth(), viewPager.getHeight(), projectsImagesList.get(viewPager.getCurrentItem()), viewPager);
                }
            }
        }

    }


    /**
     * findViewById returns the first view with the id, so each call removes at most one view for
     * each of the seven ids. removeOldViews calls this after clearing the frames.
     */
    public void removeViewsById() {
        Log.d(TagConfig.TAG, "remove called");
        ImageView imgTag = (ImageView) findViewById(ProjectSLidingImageAdapter.TAG_ID);
        if (imgTag != null) {
            ((ViewGroup) imgTag.getParent()).removeView(imgTag);
        }
        LinearLayout coordX = (LinearLayout) findViewById(ProjectSLidingImageAdapter.COORD_X_ID);
        if (coordX != null) {
            ((ViewGroup) coordX.getParent()).removeView(coordX);
        }
        LinearLayout coordY = (LinearLayout) findViewById(ProjectSLidingImageAdapter.COORD_Y_ID);
        if (coordY != null) {
            ((ViewGroup) coordY.getParent()).removeView(coordY);
        }
        LinearLayout blankLayout = (LinearLayout) findViewById(ProjectSLidingImageAdapter.BLANK_LAYOUT_ID);
        if (blankLayout != null) {
            ((ViewGroup) blankLayout.getParent()).removeView(blankLayout);
        }
        LinearLayout mainTagHolderblank = (LinearLayout) findViewById(ProjectSLidingImageAdapter.MAIN_HOLDER_BLANK_ID);
        if (mainTagHolderblank != null) {
            ((ViewGroup) mainTagHolderblank.getParent()).removeView(mainTagHolderblank);
        }
        LinearLayout blankTop = (LinearLayout) findViewById(ProjectSLidingImageAdapter.BLANK_TOP_LAYOUT_ID);
        if (blankTop != null) {
            ((ViewGroup) blankTop.getParent()).removeView(blankTop);
        }

        LinearLayout mainTagHolder = (LinearLayout) findViewById(ProjectSLidingImageAdapter.MAIN_TAG_HOLDER_ID);
        if (mainTagHolder != null) {
            ((ViewGroup) mainTagHolder.getParent()).removeView(mainTagHolder);
        }

    }

    /**
     * The only fling this listener acts on is an upward swipe, which opens the detail page of the
     * photo shown.
     */
    public class ProjectImageGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_MAX_OFF_PATH = 50;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Example: a start y of 600 and an end y of 500 give 100 > 50, and velocityY -800
            // gives 800 > 100, so the detail page opens. Exceptions are caught and ignored, and
            // every path returns false.
            try {
                // down to up
                if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

                    // go to project detail page
                    Intent intentProDetail = new Intent(ProjectImageActivity.this, ProjectDetailActivity.class);
                    intentProDetail.putExtra("photoId", projectsImagesList.get(viewPager.getCurrentItem()).photoId);
                    ProjectImageActivity.this.startActivity(intentProDetail);
                    overridePendingTransition(R.anim.slidedtu_2, R.anim.no_anim);


                }


            } catch (Exception e) {
            }
            return false;
        }

    }

}
