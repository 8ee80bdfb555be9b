/*
 * Shows one advice thread, chosen by the "id" extra, with a share button and comment pages that
 * load as the scroll reaches the bottom. sendRequest asks for the thread. getResponseFromServer
 * parses "conversation" with Advice.getAdviceFromJson, fills the header on the first page and
 * appends that page's comments through CommentModel. onScrollChanged asks for the next comment
 * page through the same map and the canSendRequest flag. hasNoPost and commingSoonInserted make
 * sure each footer view is added only once, whichever path adds it.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.library.form.DpScrollView;
import com.mitevan.model.AdviceModel;
import com.mitevan.model.CommentModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceDetailActivity extends BaseActivity implements DpScrollView.ScrollViewListener {
    public DPTextView txtTitle, txtUsername, txtDate, txtDescription;
    public DpImageView imgUserAvatar;
    public JSONObject jObject;
    public AdviceModel advice;
    public HashMap<String, String> map = new HashMap<String, String>();
    public ImageView progress;
    public String adviceId;
    public LinearLayout layCommentsHolder, layCommentHeader;
    public DpScrollView scrlPageHolder;
    /**
     * commentCount is the total from cpage.comments_count, and currentCommentCount is the number
     * of comments received so far. Paging continues while the second is below the first.
     */
    public int commentCount, currentCommentCount;
    public int currentCommentPage = 1;
    /**
     * Both getResponseFromServer and onScrollChanged can add the footer views, so these flags keep
     * each footer from being added twice.
     */
    public boolean canSendRequest = true, hasNoPost = false, commingSoonInserted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_detail);
        setupActionBarAndSlidingMenu(this);
        // The share icon is built in code and appended to the action bar holder provided by the
        // base activity.
        final ImageView imgShare = new ImageView(this);
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgShare.setLayoutParams(shareParams);
        imgShare.setPadding(5, 0, 0, 0);
        imgShare.setImageDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_share));
        lyLeftItemsHolder.addView(imgShare);

        txtTitle = (DPTextView) findViewById(R.id.txt_advice_detail_name);
        txtUsername = (DPTextView) findViewById(R.id.txt_advice_detail_username);
        txtDate = (DPTextView) findViewById(R.id.txt_advice_detail_date);
        txtDescription = (DPTextView) findViewById(R.id.txt_advice_detail_desc);
        imgUserAvatar = (DpImageView) findViewById(R.id.img_user_avatar);
        progress = (ImageView) findViewById(R.id.progressBar);
        layCommentsHolder = (LinearLayout) findViewById(R.id.lay_comments_holder);
        layCommentHeader = (LinearLayout) findViewById(R.id.lay_comments_header);
        scrlPageHolder = (DpScrollView) findViewById(R.id.scrl_page_holder);


        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is a string resource followed by a link made of the host, the
                // AdviceDetail path, "/id/" and adviceId.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.checkout_this_advice_from_mitevan) + "\r\n" + HttpConfig.HTTPHost + HttpConfig.AdviceDetail + "/id/" + adviceId);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share___)));
            }
        });

        Bundle b = getIntent().getExtras();

        // Without extras no request is sent and advice stays null. The click handlers and
        // onScrollChanged check for that.
        if (b != null) {
            adviceId = b.getString("id");
            sendRequest(adviceId);
        }

        scrlPageHolder.setScrollViewListener(this);
        imgUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advice == null) return;
                Intent intent = new Intent(AdviceDetailActivity.this, ProfessionalDetailActivity.class);
                // The profile is opened by realUsername, not by the displayed username.
                intent.putExtra("username", advice.realUsername);
                startActivity(intent);
            }
        });

        txtUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advice == null) return;
                Intent intent = new Intent(AdviceDetailActivity.this, ProfessionalDetailActivity.class);
                intent.putExtra("username", advice.realUsername);
                startActivity(intent);
            }
        });

    }

    /**
     * The id is stored and the progress view shown even when a request is pending and no new one
     * is sent.
     */
    public void sendRequest(String id) {

        map.put("id", id);
        progress.setVisibility(View.VISIBLE);

        if (canSendRequest) {
            canSendRequest = false;
            sendRequestToServer(this, HttpConfig.AdviceDetailJson, map, progress);
        }
    }

    @Override
    public void getResponseFromServer(String response) {
        goneLoading(progress);
        // The flag is reset before parsing, so even an unreadable answer lets the next bottom
        // scroll send a request.
        canSendRequest = true;
        Log.d(TagConfig.TAG, "response: " + response);
        Log.d(TagConfig.TAG, "successful");

        try {
            progress.setVisibility(View.GONE);
            jObject = null;
            jObject = new JSONObject(response.trim());
            // The match runs on the serialized text, so the key may appear anywhere in the answer.
            if (jObject.toString().contains("conversation")) {
                Advice adviceObj = new Advice();
                // The header and the answers are laid out from the first page only; later
                // comment pages answer with the whole thread again.
                advice = adviceObj.getAdviceFromJson(jObject.getJSONObject("conversation"));
                if (currentCommentPage == 1) setObjectToLayoutElements();

                // A missing "cpage" skips only the counts and footers. The header that was already
                // filled stays.
                try {
                    commentCount = Integer.parseInt(jObject.getJSONObject("conversation").getJSONObject("cpage").getString("comments_count"));
                    // Example: with a total of 75, pages of 30, 30 and 15 bring
                    // currentCommentCount to 75, and paging stops.
                    currentCommentCount += jObject.getJSONObject("conversation").getJSONObject("cpage").getJSONArray("comments").length();
                    Log.d(TagConfig.TAG, "array lenght: " + currentCommentCount);

                    // Appends this page's comments to layCommentsHolder after those already shown.
                    CommentModel commentModel = new CommentModel(adviceId, "ideabook_name", this, layCommentsHolder);
                    commentModel.getComments(jObject.getJSONObject("conversation").getJSONObject("cpage").getJSONArray("comments"));
                    if (commentCount == 0 && !hasNoPost) {
                        hasNoPost = true;
                        View txtNoMoreData = getLayoutInflater().inflate(R.layout.no_comment_txt, null);
                        layCommentsHolder.addView(txtNoMoreData);
                    }
                    // Fewer than 30 in total fit in one page of the size sent as cperpage, so the
                    // coming-soon footer is added at once. Example: comments_count 12 adds it
                    // after the first answer.
                    if (commentCount < 30 && !commingSoonInserted) {
                        commingSoonInserted = true;
                        View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
                        layCommentsHolder.addView(commentComingSoon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            serverProblemToast();
            e1.printStackTrace();
        }
    }

    /**
     * Fills the header fields and loads the avatar by prefixing the host, with a placeholder on
     * error. It then lays out the root object's "childs" array, not the conversation's, as
     * comments. A missing "childs" only logs the error.
     */
    public void setObjectToLayoutElements() {
        txtTitle.setText(advice.title);
        txtUsername.setText(advice.username);
        txtDate.setText(advice.date);
        txtDescription.setText(advice.description);

        Picasso.with(this)
                .load(HttpConfig.HTTPHost + advice.userAvatar)
                .error(R.drawable.place_holder)
                .into(imgUserAvatar);

        CommentModel commentModel = new CommentModel(adviceId, "advice", this, layCommentsHolder);
        layCommentHeader.setVisibility(View.VISIBLE);
        try {
            commentModel.getComments(jObject.getJSONArray("childs"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChanged(DpScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.d(TagConfig.TAG, "scroll");
        // The comment counts mean nothing until the first answer has arrived.
        if (advice == null) return;

        // The last child is the scrolled content. Example: a content bottom of 2400, a view height
        // of 800 and scrollY 1600 give diff 0, which means the exact bottom.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        // scrolled to the bottom: load the next page of comments
        if (diff == 0) {
            Log.d(TagConfig.TAG, "curcount: " + currentCommentCount + " allcount: " + commentCount);

            if (currentCommentCount < commentCount) {
                // The next page number is computed before the flag check. currentCommentPage
                // advances only when a request is actually sent.
                map.put("cpage", String.valueOf(currentCommentPage + 1));
                map.put("id", adviceId);
                map.put("cperpage", "30");
                if (canSendRequest) {
                    canSendRequest = false;
                    currentCommentPage++;
                    sendRequestToServer(this, HttpConfig.AdviceDetailJson, map);
                }
            } else if (!commingSoonInserted) {
                commingSoonInserted = true;
                View commentComingSoon = getLayoutInflater().inflate(R.layout.coment_frature_coming_soon, null);
                layCommentsHolder.addView(commentComingSoon);
            }
        }
        // Runs outside the bottom check, so once a zero total is known, any scroll event adds the
        // no-comment view, once.
        if (commentCount == 0 && !hasNoPost) {
            hasNoPost = true;
            View txtNoMoreData = getLayoutInflater().inflate(R.layout.no_comment_txt, null);
            layCommentsHolder.addView(txtNoMoreData);
        }
    }
}
