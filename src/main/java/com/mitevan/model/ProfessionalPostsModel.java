/*
 * Turns a JSON array of comments into ProfessionalPostsModel objects and shows each one as a row
 * appended to a LinearLayout in the given Activity. getComments parses the array and passes the
 * result to setListToView, which builds the rows, loads each image with Picasso and sets a click
 * that opens AdviceDetailActivity. The parent instance holds the post id, type, activity and
 * holder layout, and each parsed comment copies those four from it.
 */
package com.mitevan.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.com.mitevan.ir.AdviceDetailActivity;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionalPostsModel extends BaseModel {

    public String userAvatar;
    public String username;
    public String id;
    public String type;
    public String title;
    public String commentDate;
    public String description;
    public String imageDest;
    public String conversationId;

    /**
     * Used to inflate rows and as the context for Picasso and the click Intent, so it must be set
     * before getComments runs.
     */
    public Activity activity;
    /**
     * Rows are only ever added here and existing children are kept, so a second call appends
     * another full set.
     */
    public LinearLayout layCommentsHolder;

    public ProfessionalPostsModel(String id,String type,Activity activity,LinearLayout layCommentsHolder)
    {
        this.id = id;
        this.type = type;
        this.activity = activity;
        this.layCommentsHolder = layCommentsHolder;
    }

    /**
     * A missing key or a non-object element throws JSONException for that element only. It is
     * logged and skipped, so the list may be shorter than the array: three elements where the
     * second lacks "image" give two rows.
     */
    public void getComments(JSONArray response) {
        final ArrayList<ProfessionalPostsModel> commentsList = new ArrayList<ProfessionalPostsModel>();

        for (int i = 0; i < response.length(); i++) {
            try {
                ProfessionalPostsModel commentObj =  new ProfessionalPostsModel(
                    this.id,this.type,this.activity,this.layCommentsHolder);
                JSONObject currentJObject = response.getJSONObject(i);


                commentObj.id = this.id;
                commentObj.type = this.type;
                commentObj.username = currentJObject.getString("user");
                commentObj.userAvatar = currentJObject.getString("user_avatar");
                commentObj.title = currentJObject.getString("title");
                commentObj.commentDate = currentJObject.getString("created_date");
                commentObj.description = currentJObject.getString("description");
                commentObj.imageDest = currentJObject.getString("image");
                commentObj.conversationId = currentJObject.getString("conversation_id");
                commentsList.add(commentObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.setListToView(commentsList);
    }

    public void setListToView(final ArrayList<ProfessionalPostsModel> commentsList) {

        for(int i=0;i <commentsList.size();i++)
        {
            // Inflated with a null parent, so the row is attached only by the addView below.
            View comment = activity.getLayoutInflater().inflate(R.layout.professional_comment_list_item, null);

            DPTextView txtTitle = (DPTextView) comment.findViewById(R.id.txt_comment_title);
            txtTitle.setText(commentsList.get(i).title);

            DPTextView txtDate = (DPTextView) comment.findViewById(R.id.txt_comment_date);
            txtDate.setText(commentsList.get(i).commentDate);

            DPTextView txtDescription = (DPTextView) comment.findViewById(R.id.txt_comment_description);
            txtDescription.setText(commentsList.get(i).description);

            DpImageView imgCommentImage = (DpImageView)comment.findViewById(R.id.img_comment_image);
            // The URL is HTTPHost with imageDest appended as is; place_holder shows while the
            // image loads and if the load fails.
            Picasso.with(activity)
                    .load(HttpConfig.HTTPHost + commentsList.get(i).imageDest)
                    .error(R.drawable.place_holder)
                    .placeholder(R.drawable.place_holder)
                    .into(imgCommentImage);

            layCommentsHolder.addView(comment);

            // The anonymous listener can capture only an effectively final local, so the index is
            // copied and each row opens its own comment's conversation.
            final int finalI = i;
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,AdviceDetailActivity.class);
                    // The detail screen receives the conversation id under the "id" key.
                    intent.putExtra("id", commentsList.get(finalI).conversationId);
                    activity.startActivity(intent);

                }
            });
        }
    }
}
