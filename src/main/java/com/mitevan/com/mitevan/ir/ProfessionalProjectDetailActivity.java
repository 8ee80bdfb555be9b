/*
 * Shows one professional project fetched from the server, using the id passed in the launching
 * intent's extras. onCreate adds a share button, looks up the views and hands the id to
 * sendRequestToServer. The reply arrives in getResponseFromServer, which keeps the nested
 * "project" object in jObject. fillObjectWithJson turns that object into a
 * ProfessionalsProjectDetailModel, and setObjectToLayoutElements fills the views and builds one
 * thumbnail per photo. jObject and professionalsProjectDetailObject are shared fields, so each
 * step relies on the previous one having set them, and canSendRequest stops a second request while
 * one is pending.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.ProfessionalsProjectDetailModel;
import com.mitevan.model.ProjectImageModel;
import com.mitevan.model.ProjectTagModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionalProjectDetailActivity extends BaseActivity {

    public DPTextView txtProjectTitle;
    public DPTextView txtUsername;
    public DPTextView txtDescription;
    public DPTextView txtPhotosListTitle;
    public DpImageView imgUserAvatar;

    public ImageView progress;
    public LinearLayout layPhotosHolder;
    public HorizontalScrollView hScrollProjectPhotos;

    /**
     * Set from the "id" extra and also read by the share button, so without that extra the shared
     * link ends in "/id/null" by Java string concatenation.
     */
    public String projectId;
    /**
     * Holds the parsed response, then is replaced by its nested "project" object, which
     * fillObjectWithJson reads.
     */
    public JSONObject jObject;

    public ProfessionalsProjectDetailModel professionalsProjectDetailObject;

    /**
     * Request parameters reused across calls; put replaces the previous "id" value.
     */
    public HashMap<String, String> map = new HashMap<>();
    /**
     * Cleared by sendRequest and set again in getResponseFromServer, so any call in between sends
     * nothing.
     */
    public boolean canSendRequest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_project_detail);
        setupActionBarAndSlidingMenu(this);

        // The share icon is built in code and appended to lyLeftItemsHolder, a container inherited
        // from the base activity.
        ImageView imgShare = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgShare.setLayoutParams(params);
        imgShare.setPadding(5, 0, 0, 0);
        imgShare.setImageDrawable(getResources().getDrawable(R.drawable.project_image_landscapet_share));
        lyLeftItemsHolder.addView(imgShare);


        txtProjectTitle = (DPTextView) findViewById(R.id.txt_professional_project_name);
        txtUsername = (DPTextView) findViewById(R.id.txt_username);
        txtDescription = (DPTextView) findViewById(R.id.txt_desc);
        txtPhotosListTitle = (DPTextView) findViewById(R.id.txt_photos_list_title);
        imgUserAvatar = (DpImageView) findViewById(R.id.img_user_avatar);
        progress = (ImageView) findViewById(R.id.progressBar);
        layPhotosHolder = (LinearLayout) findViewById(R.id.ly_photos_list);
        hScrollProjectPhotos = (HorizontalScrollView) findViewById(R.id.h_scroll_project_photos);

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the localized message, a CRLF, then host, project path,
                // "/id/" and projectId; for id "42" it ends with "/id/42".
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.checkout_this_professional_project_from_mitevan) + "\r\n" + HttpConfig.HTTPHost + HttpConfig.ProfessionalProject + "/id/" + projectId);
                sendIntent.setType("text/plain");
                // createChooser makes the system show its app picker on every share.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share___)));
            }
        });

        Bundle b = this.getIntent().getExtras();
        // Without extras no request is made and the views keep their layout defaults.
        if(b != null){
            projectId = b.getString("id");
            sendRequest(projectId);
        }

        // This runs before any photo view exists; the scroll that takes effect is the delayed one
        // posted in setObjectToLayoutElements.
        hScrollProjectPhotos.fullScroll(View.FOCUS_FORWARD);
    }

    public void sendRequest(String id) {
        map.put("id", id);
        progress.setVisibility(View.VISIBLE);
        if (canSendRequest) {
            canSendRequest = false;
            sendRequestToServer(this, HttpConfig.ProfessionalProjectJson, map, progress);
        }
    }

    @Override
    public void getResponseFromServer(String response) {
        goneLoading(progress);
        // The guard reopens whatever the response holds, so another request is allowed even after
        // a parse failure.
        canSendRequest = true;
        Log.d(TagConfig.TAG, "response: " + response);
        Log.d(TagConfig.TAG, "successful");

        try {
            progress.setVisibility(View.GONE);
            jObject = null;
            // trim drops surrounding whitespace first; text that is not a JSON object throws
            // JSONException, which the catch turns into a toast.
            jObject = new JSONObject(response.trim());


            // A substring test on the whole serialized text, so it passes if "project" appears
            // anywhere, as a key or inside a value; if the key itself is absent, getJSONObject
            // throws and the catch shows the server-problem toast.
            if (jObject.toString().contains("project")) {
                jObject = jObject.getJSONObject("project");
                fillObjectWithJson();
            }

        } catch (JSONException e) {
            serverProblemToast();
            e.printStackTrace();
        }
    }

    public void setObjectToLayoutElements() {
        // The strip is hidden so it appears only when the delayed runnable below scrolls it and
        // makes it visible.
        layPhotosHolder.setVisibility(View.INVISIBLE);
        txtProjectTitle.setText(professionalsProjectDetailObject.projectTitle);
        txtUsername.setText(professionalsProjectDetailObject.username);
        txtDescription.setText(professionalsProjectDetailObject.description);
        // Renders as the colored photos string, then the count and the photo string in
        // parentheses; a count of "12" gives "<photos> (12 <photo>)".
        txtPhotosListTitle.setText(Html.fromHtml("<font color='#8844bd'>" + getResources().getString(R.string.photos) + "</font> (" + professionalsProjectDetailObject.photosInProject + " " + getResources().getString(R.string.photo) + ")"));

        // The avatar path from the server is prefixed with HTTPHost, and place_holder is shown if
        // loading fails.
        Picasso.with(this).load(HttpConfig.HTTPHost + professionalsProjectDetailObject.userAvatar).error(R.drawable.place_holder).into(imgUserAvatar);

        for (int i = 0; i < professionalsProjectDetailObject.projectPhotos.size(); i++) {
            DpImageView imageView = new DpImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            // The tag carries the photo id; the click handler below uses the captured index
            // instead.
            imageView.setTag(professionalsProjectDetailObject.projectPhotos.get(i).photoId);

            Picasso.with(this).load(HttpConfig.HTTPHost + professionalsProjectDetailObject.projectPhotos.get(i).imgdest).error(R.drawable.place_holder).into(imageView);
            layPhotosHolder.addView(imageView);
            // Copies the loop index so each listener keeps its own position.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(professionalsProjectDetailObject.projectPhotos != null && professionalsProjectDetailObject.projectPhotos.size() != 0){
                        Intent detail = new Intent(ProfessionalProjectDetailActivity.this, ProjectImageActivity.class);
                        // The whole photo list goes along with the tapped index, so the image
                        // screen can page across photos; parseInt throws NumberFormatException if
                        // photoes_in_project is not an integer string.
                        detail.putExtra("images_list", professionalsProjectDetailObject.projectPhotos);
                        detail.putExtra("position", finalI);
                        detail.putExtra("all_items_count", Integer.parseInt(professionalsProjectDetailObject.photosInProject));
                        detail.putExtra("current_page", 1);
                        detail.putExtra("call_from", "professional_project");
                        startActivity(detail);
                    }
                }
            });
        }

        // after a delay, scroll to the last (right) item and show the photos
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hScrollProjectPhotos.fullScroll(View.FOCUS_RIGHT);
                layPhotosHolder.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    public void fillObjectWithJson() {
        try {
            // A fresh model is built on each call, replacing any earlier one.
            professionalsProjectDetailObject = new ProfessionalsProjectDetailModel();
            professionalsProjectDetailObject.userAvatar = jObject.getString("user_avatar");
            professionalsProjectDetailObject.username = jObject.getString("user_name");
            professionalsProjectDetailObject.projectTitle = jObject.getString("project_title");
            // The "photoes" keys are spelled as the server sends them; the count stays text and is
            // parsed only on click.
            professionalsProjectDetailObject.photosInProject = jObject.getString("photoes_in_project");
            professionalsProjectDetailObject.description = jObject.getString("description");
            JSONArray jPhotos = jObject.getJSONArray("photoes");
            professionalsProjectDetailObject.projectPhotos = new ArrayList<>();
            for (int i = 0; i < jPhotos.length(); i++) {
                // Each photo's tags are collected before its ProjectImageModel is built; each tag
                // needs a nested "product" object, or getJSONObject throws.
                ArrayList<ProjectTagModel> tagsList = new ArrayList<>();
                JSONArray jArrayTags = jPhotos.getJSONObject(i).getJSONArray("tags");
                for (int j = 0; j < jArrayTags.length(); j++) {
                    ProjectTagModel tagObject = new ProjectTagModel();
                    tagObject.tagId = jArrayTags.getJSONObject(j).getString("tagid");
                    tagObject.coordX = jArrayTags.getJSONObject(j).getString("coordinate-x");
                    tagObject.coordY = jArrayTags.getJSONObject(j).getString("coordinate-y");
                    tagObject.text = jArrayTags.getJSONObject(j).getString("text");

                    tagObject.productId = jArrayTags.getJSONObject(j).getJSONObject("product").getString("id");
                    tagObject.productName = jArrayTags.getJSONObject(j).getJSONObject("product").getString("product_name");
                    tagObject.productImage = jArrayTags.getJSONObject(j).getJSONObject("product").getString("product_image");

                    tagsList.add(tagObject);
                }
                ProjectImageModel imageModel = new ProjectImageModel();
                imageModel.imgdest = jPhotos.getJSONObject(i).getString("imagedest");
                imageModel.photoId = jPhotos.getJSONObject(i).getString("photoid");
                imageModel.bigImage = jPhotos.getJSONObject(i).getString("big_imagedest");
                imageModel.tags = tagsList;
                professionalsProjectDetailObject.projectPhotos.add(imageModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catch, so the views are filled even when parsing stopped early.
        setObjectToLayoutElements();
    }
}
