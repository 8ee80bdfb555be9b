/*
 * Shows one project photo's details, fetched by the photo id passed in the launching Intent, and
 * fills the header, description, other-photo strip and first comment page from the JSON answer.
 * onCreate binds the views, picks the portrait or landscape button layout, wires swipe detection
 * and sends the first request. The inherited request machinery then calls getResponseFromServer,
 * which uses the keys in the answer to tell a detail answer from a comment-page answer. Further
 * comment pages are requested from onScrollChanged when the page is scrolled to its bottom. The
 * canSendRequest flag, shared by these three places, stops a new request from starting until a
 * response has come back.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.library.form.DpScrollView;
import com.mitevan.model.CommentModel;
import com.mitevan.model.ProjectDetailModel;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectTagModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailActivity extends BaseActivity implements DpScrollView.ScrollViewListener, View.OnClickListener {
    /**
     * One touch listener shared by the header views; it forwards every event to gestureDetector so
     * a downward fling anywhere on them closes the screen.
     */
    View.OnTouchListener gestureListener;
    /**
     * Photo id taken from the "photoId" extra; used for the detail request, the share link,
     * comment requests and each CommentModel.
     */
    public String givenPhotoId = "";
    /**
     * Makes sure the "coming soon" view is added to the comment list at most once, though three
     * code paths may try to add it.
     */
    public boolean commingSoonInserted = false;
    private GestureDetector gestureDetector;
    public RelativeLayout layGestureDetector;
    public String currentPhotoId = "";
    public DPTextView txtUsername;
    public DPTextView txtPhotoTitle;
    public DPTextView txtCommentsCount;
    public DPTextView txtIdeasCount;
    public DPTextView txtDescription;
    public DPTextView txtOtherImages;
    public DPTextView txtStyle;
    public HorizontalScrollView hScrollOtherPhotos;
    public DpImageView imgShare;
    public DpImageView imgClose;
    public LinearLayout layImgShare;
    public LinearLayout layImgClose;
    public DpImageView imgUserAvatar;
    public LinearLayout lyOtherPhotosHolder;
    public RelativeLayout lyBtnsHolder;
    public LinearLayout lyBtnsHolderChild;
    public LinearLayout layCommentsHolder;
    public LinearLayout layCommentHeader;
    public LinearLayout layUserInfoHolder;
    /**
     * Last parsed server answer, replaced on every response.
     */
    public JSONObject jObject;
    public ProjectDetailModel project;
    public ImageView progress;
    public DpScrollView scrlPageHolder;
    /**
     * Parameters of the detail request, reused on each call to sendRequest.
     */
    public HashMap<String, String> map = new HashMap<>();
    /**
     * Parameters of the next-comment-page request, refilled before each attempt in
     * onScrollChanged.
     */
    public HashMap<String, String> commentMap = new HashMap<>();
    /**
     * Number of the last comment page asked for; it starts at 1 because the detail answer already
     * carries the first page, so the first scroll request asks for page 2.
     */
    public int currentCommentPage = 1;
    /**
     * False while a request is outstanding; it is cleared just before sending and set back to true
     * when any response arrives.
     */
    public boolean canSendRequest = true;
    /**
     * Makes sure the "no comment" view is added once, whether the detail response or a scroll
     * event sees the zero count first.
     */
    public boolean hasNoPost = false;
    /**
     * Total comments reported by the detail answer's cpage.comments_count; later pages do not
     * update it.
     */
    public int commentCount;
    /**
     * Comments received so far, summed over all pages; while it is below commentCount, reaching
     * the bottom fetches another page.
     */
    public int currentCommentCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        setupActionBarAndSlidingMenu(this);
        progress = (ImageView) findViewById(R.id.progressBar);
        txtUsername = (DPTextView) findViewById(R.id.txt_username);
        txtPhotoTitle = (DPTextView) findViewById(R.id.txt_photo_title);
        txtIdeasCount = (DPTextView) findViewById(R.id.txt_ideas_count);
        txtCommentsCount = (DPTextView) findViewById(R.id.txt_comments_count);
        txtDescription = (DPTextView) findViewById(R.id.txt_description);
        txtStyle = (DPTextView) findViewById(R.id.txt_style);
        txtOtherImages = (DPTextView) findViewById(R.id.txt_project_other_photoes);
        imgUserAvatar = (DpImageView) findViewById(R.id.img_user_avatar);
        lyOtherPhotosHolder = (LinearLayout) findViewById(R.id.ly_project_other_photoes_holder);
        lyBtnsHolder = (RelativeLayout) findViewById(R.id.ly_btns_holder);
        lyBtnsHolderChild = (LinearLayout) findViewById(R.id.ly_btns_holder_child);
        imgShare = (DpImageView) findViewById(R.id.img_share);
        imgClose = (DpImageView) findViewById(R.id.img_close);
        layImgClose = (LinearLayout) findViewById(R.id.ly_img_close);
        layImgShare = (LinearLayout) findViewById(R.id.ly_img_share);
        layCommentsHolder = (LinearLayout) findViewById(R.id.lay_comments_holder);
        layCommentHeader = (LinearLayout) findViewById(R.id.lay_comments_header);
        layUserInfoHolder = (LinearLayout) findViewById(R.id.lay_user_info_holder);
        layGestureDetector = (RelativeLayout) findViewById(R.id.ly_up_touch_detect);
        scrlPageHolder = (DpScrollView) findViewById(R.id.scrl_page_holder);
        hScrollOtherPhotos = (HorizontalScrollView) findViewById(R.id.h_scroll_other_photos);
        // Picks the button bar layout for the starting orientation; onConfigurationChanged repeats
        // this choice when the orientation changes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            portraitView();
        else
            landscapeView();
        scrlPageHolder.setScrollViewListener(this);

        gestureDetector = new GestureDetector(this, new ProjectDetailGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        // The same listener is attached to each header view, so a swipe is detected whichever of
        // them the finger starts on.
        layGestureDetector.setOnTouchListener(gestureListener);
        lyActionbar.setOnTouchListener(gestureListener);
        imgUserAvatar.setOnTouchListener(gestureListener);
        txtUsername.setOnTouchListener(gestureListener);
        txtPhotoTitle.setOnTouchListener(gestureListener);
        layUserInfoHolder.setOnTouchListener(gestureListener);

        // Giving these views a click listener makes them clickable, so they claim the down event
        // and keep receiving the move and up events the gesture detector needs to see a fling; the
        // onClick they call does nothing.
        lyActionbar.setOnClickListener(this);
        layGestureDetector.setOnClickListener(this);
        txtPhotoTitle.setOnClickListener(this);
        layUserInfoHolder.setOnClickListener(this);

        // Without extras no request is sent and the page stays empty.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            givenPhotoId = b.getString("photoId");
            // canSendRequest is still true here, so the first request always goes out when extras
            // exist.
            if (canSendRequest) {
                canSendRequest = false;
                sendRequest(givenPhotoId);
            }
        }
        layImgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Share text is a localized sentence, a CRLF line break, and a link built from the
                // host, the share path and the photo id.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.checkout_this_project_from_mitevan) + "\r\n" + HttpConfig.HTTPHost + HttpConfig.ProjectDetailShareAddress + "" + givenPhotoId);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share___)));
            }
        });
        layImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.up_to_down);
            }
        });
        // The strip has no images yet at this point; the scroll that matters is the delayed one in
        // setObjectToLayoutElements.
        hScrollOtherPhotos.fullScroll(View.FOCUS_FORWARD);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getResponseFromServer(String response) {
        // Cleared before parsing so that a malformed answer still lets the next scroll send a
        // request.
        canSendRequest = true;
        Log.d(TagConfig.TAG, "successful");
        try {
            goneLoading(progress);
            jObject = null;
            // The answer is classified by substring tests on its serialized form: if it contains
            // both "photo" and "imgdest" it is taken as the full detail answer, with the first
            // comment page under photo.cpage; otherwise, if it contains "cpage", it is a later
            // comment page with cpage at the top level.
            jObject = new JSONObject(response.trim());
            //getting project detail and comment page
            if (jObject.toString().contains("photo") && jObject.toString().contains("imgdest")) {
                //getting project information
                setJsonToObject(jObject.getJSONObject("photo"));
                //getting comment page
                try {
                    // The total comes as a string; currentCommentCount then grows by this page's
                    // size. For example, a total of 45 with 30 in the first page leaves 15 to
                    // fetch on scroll.
                    commentCount = Integer.parseInt(jObject.getJSONObject("photo").getJSONObject("cpage").getString("comments_count"));
                    currentCommentCount += jObject.getJSONObject("photo").getJSONObject("cpage").getJSONArray("comments").length();
                    Log.d(TagConfig.TAG, "array lenght: " + currentCommentCount);
                    // The comment array is handed to a CommentModel that was given this activity
                    // and the comment container, tagged with the "project-photo" type.
                    CommentModel commentModel = new CommentModel(givenPhotoId, "project-photo", ProjectDetailActivity.this, layCommentsHolder);
                    commentModel.getComments(jObject.getJSONObject("photo").getJSONObject("cpage").getJSONArray("comments"));
                    // A zero total adds the "no comment" view right away; hasNoPost stops
                    // onScrollChanged from adding a second copy.
                    if (commentCount == 0 && !hasNoPost) {
                        hasNoPost = true;
                        View txtNoMoreData = getLayoutInflater().inflate(R.layout.no_comment_txt, null);
                        layCommentsHolder.addView(txtNoMoreData);

                    }
                    // The threshold 30 matches the cperpage value used for later pages. A total of
                    // 12 adds the coming-soon view at once, under the first page.
                    if (commentCount < 30 && !commingSoonInserted) {
                        commingSoonInserted = true;
                        View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
                        layCommentsHolder.addView(commentComingSoon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //getting next comment page
            else if (jObject.toString().contains("cpage")) {
                // A later page only adds its size to currentCommentCount; commentCount keeps the
                // total from the detail answer.
                CommentModel commentModel = new CommentModel(givenPhotoId, "project-photo", ProjectDetailActivity.this, layCommentsHolder);
                try {
                    currentCommentCount += jObject.getJSONObject("cpage").getJSONArray("comments").length();
                    commentModel.getComments(jObject.getJSONObject("cpage").getJSONArray("comments"));
                    if (commentCount < 30 && !commingSoonInserted) {
                        commingSoonInserted = true;
                        View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
                        layCommentsHolder.addView(commentComingSoon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // Only a failure to parse the whole answer shows the server-problem toast; failures
            // inside the comment blocks are only logged.
            serverProblemToast();
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh ProjectDetailModel on each call. Every key is read with getString or
     * getJSONArray, so one missing key throws, skips the remaining fields and leaves the layout
     * unfilled.
     */
    public void setJsonToObject(JSONObject jobj) {
        project = new ProjectDetailModel();
        try {
            project.userAvatar = jobj.getString("user_avatar");
            project.photoTitle = jobj.getString("photo_title");
            project.photoInIdeas = jobj.getString("photo_in_ideas");
            project.photoInComments = jobj.getString("photo_in_comments");
            project.projectDescription = jobj.getString("project_description");
            project.photoDescription = jobj.getString("photo_description");
            project.keywords = jobj.getString("keywords");
            project.projectUrl = jobj.getString("project_url");
            project.projectTitle = jobj.getString("project_title");
            project.projectStyle = jobj.getString("project_style");
            project.locations = jobj.getString("locations");
            project.mainImage = jobj.getString("main_image");
            project.username = jobj.getString("username");
            // The name used to open the professional page comes from "ral_user_name", not from the
            // displayed "username".
            project.realUsername = jobj.getString("ral_user_name");
            //fill array list of tags
            JSONArray jTags = jobj.getJSONArray("tags");
            // Tags are copied as plain strings, in array order.
            project.tag = new ArrayList<>();
            for (int i = 0; i < jTags.length(); i++) {
                project.tag.add(jTags.getString(i));
            }
            //fill array list of other photos (images) in this project
            JSONArray jPhotos = jobj.getJSONArray("OTHER_PHOTOES_IN_PROJECT");
            // Each ProjectImageModel gets an empty tag list; only imgdest, photoid and big-image
            // are read from each entry.
            project.otherPhotosInProject = new ArrayList<>();
            for (int i = 0; i < jPhotos.length(); i++) {
                //arraylist of tags in ProjectImageModel
                ArrayList<ProjectTagModel> tagsList = new ArrayList<>();
                //for getting data for each item of list
                ProjectImageModel imageModel = new ProjectImageModel();
                //getting plain source of image
                imageModel.imgdest = jPhotos.getJSONObject(i).getString("imgdest");
                //getting photo id
                imageModel.photoId = jPhotos.getJSONObject(i).getString("photoid");
                //getting big image src
                imageModel.bigImage = jPhotos.getJSONObject(i).getString("big-image");
                //add tags list to this ProjectImageModel
                imageModel.tags = tagsList;
                //add each ProjectImageModel of list to real list
                project.otherPhotosInProject.add(imageModel);
            }
            //set values of ProjectDetailModel to elements of layout
            setObjectToLayoutElements();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after setJsonToObject has filled project with every field. It adds one image view
     * per other photo and wires the profile links, so each call appends a new set of views.
     */
    public void setObjectToLayoutElements() {
        txtUsername.setText(project.username);
        txtPhotoTitle.setText(project.photoTitle);
        txtIdeasCount.setText(project.photoInIdeas);
        txtCommentsCount.setText(project.photoInComments);
        txtDescription.setText(project.projectDescription);
        txtStyle.setText(project.projectStyle);
        // Heading is the localized "other photos" label followed by a space and the project title.
        txtOtherImages.setText(getResources().getString((R.string.project_other_photos)) + " " + project.projectTitle);
        Log.d(TagConfig.TAG, "ideas: " + project.photoInIdeas + " comment: " + project.photoInComments);
        // Avatar path is relative and is prefixed with the host; a failed load shows the
        // placeholder.
        Picasso.with(ProjectDetailActivity.this)
                .load(HttpConfig.HTTPHost + project.userAvatar)
                .error(R.drawable.place_holder)
                .into(imgUserAvatar);

        for (int i = 0; i < project.otherPhotosInProject.size(); i++) {
            DpImageView imageView = new DpImageView(ProjectDetailActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            // Each thumbnail carries its photo id as its view tag.
            imageView.setTag(project.otherPhotosInProject.get(i).photoId);
            Picasso.with(ProjectDetailActivity.this)
                    .load(HttpConfig.HTTPHost + project.otherPhotosInProject.get(i).imgdest)
                    .error(R.drawable.place_holder)
                    .into(imageView);
            // Inserting at index 0 reverses the order: photos A, B, C appear as C, B, A, with the
            // first photo at the right end.
            lyOtherPhotosHolder.addView(imageView, 0);
            // finalI is the list index, not the visual position, so the position sent to
            // ProjectImageActivity matches images_list.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole list goes with the click, together with the chosen index, the
                    // count and a "projects_detail" caller marker.
                    if (project.otherPhotosInProject != null && project.otherPhotosInProject.size() != 0) {
                        Intent intent = new Intent(ProjectDetailActivity.this, ProjectImageActivity.class);
                        intent.putExtra("images_list", project.otherPhotosInProject);
                        intent.putExtra("position", finalI);
                        intent.putExtra("all_items_count", project.otherPhotosInProject.size());
                        intent.putExtra("call_from", "projects_detail");
                        startActivity(intent);
                    }
                }
            });
        }
        // The strip stays hidden for one second, then scrolls to its right end, where the first
        // photo sits because of the reversed insertion, and is shown, so the jump is never seen.
        lyOtherPhotosHolder.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hScrollOtherPhotos.fullScroll(View.FOCUS_RIGHT);
                lyOtherPhotosHolder.setVisibility(View.VISIBLE);
            }
        }, 1000);
        // Avatar and username both open the professional page for realUsername.
        imgUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectDetailActivity.this, ProfessionalDetailActivity.class);
                intent.putExtra("username", project.realUsername);
                startActivity(intent);
            }
        });

        txtUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectDetailActivity.this, ProfessionalDetailActivity.class);
                intent.putExtra("username", project.realUsername);
                startActivity(intent);
            }
        });
        // The comment header appears only once the project details have been filled in.
        layCommentHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the progress view so a loading indicator goes with this request; comment-page
     * requests from onScrollChanged pass none.
     */
    public void sendRequest(String photoId) {
        map.put("photoid", photoId);
        sendRequestToServer(this, HttpConfig.ProjectDetailJson, map, progress);

    }

    /**
     * Portrait puts the button bar full width along the bottom, with no padding on the close
     * button.
     */
    public void portraitView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyBtnsHolder.setLayoutParams(params);

        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lyBtnsHolderChild.setLayoutParams(linParams);
        imgShare.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_portrait_share));
        imgClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_datail_portrait_close));
        layImgClose.setPadding(0, 0, 0, 0);
    }

    /**
     * Landscape shrinks the button bar to its content at the bottom-right corner and pads the
     * close button 10 px on the left.
     */
    public void landscapeView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lyBtnsHolder.setLayoutParams(params);
        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lyBtnsHolderChild.setLayoutParams(linParams);
        imgShare.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_share));
        imgClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_detail_landscapet_close));
        layImgClose.setPadding(10, 0, 0, 0);
    }

    /**
     * Reapplies the button layout when the orientation changes and the activity is not recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView();
        } else {
            landscapeView();
        }
    }

    public class ProjectDetailGestureDetector extends
            GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_MAX_OFF_PATH = 50;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            Log.d(TagConfig.TAG, "detect");
            // A fling closes the screen when the finger ends more than 50 px below its start and
            // the vertical speed is above 100 px/s. For example, a 120 px drag at 400 px/s closes
            // it, while a 40 px drag does not. Horizontal drift is not checked, and any exception
            // is swallowed.
            try {
                // downward swipe closes the page
                if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    finish();
                    overridePendingTransition(R.anim.no_anim, R.anim.up_to_down);
                }
            } catch (Exception e) {
            }
            // Returning false leaves the event unclaimed, so click handling on the same views
            // still runs.
            return false;
        }
    }

    /**
     * Empty on purpose: it exists only so that registering it makes the header views clickable.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void onScrollChanged(DpScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The comment counts mean nothing until the first answer has arrived.
        if (project == null) return;
        // diff is the distance from the visible bottom edge to the last child's bottom. For
        // example, a child bottom of 2400, a height of 800 and a scrollY of 1600 give 0. Only an
        // exact 0 counts as the end of the page.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        // reached the bottom of the page: load the next comment page
        if (diff == 0) {
            Log.d(TagConfig.TAG, "curcount: " + currentCommentCount + " allcount: " + commentCount);
            // Another page is requested only while fewer comments have arrived than the reported
            // total.
            if (currentCommentCount < commentCount) {
                // Asks for the page after the last one requested, 30 per page. After the first
                // page, currentCommentPage is 1, so page 2 is asked for and the counter becomes 2.
                // The counter only advances when the request is actually sent.
                commentMap.put("cpage", String.valueOf((currentCommentPage + 1)));
                commentMap.put("type", "project-photo");
                commentMap.put("cperpage", "30");
                commentMap.put("id", givenPhotoId);
                if (canSendRequest) {
                    canSendRequest = false;
                    currentCommentPage++;
                    sendRequestToServer(ProjectDetailActivity.this, HttpConfig.Comment, commentMap);
                }
            } else if (!commingSoonInserted) {
                commingSoonInserted = true;
                View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
                layCommentsHolder.addView(commentComingSoon);
            }
        }
        // Checked on every scroll event, not only at the bottom, but it adds the view at most
        // once.
        if (commentCount == 0 && !hasNoPost) {
            hasNoPost = true;
            View txtNoMoreData = getLayoutInflater().inflate(R.layout.no_comment_txt, null);
            layCommentsHolder.addView(txtNoMoreData);
        }
    }
}
