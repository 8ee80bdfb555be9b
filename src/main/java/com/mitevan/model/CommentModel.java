/*
 * Parses a JSON array of comments and renders each one into a given LinearLayout. The instance
 * built with an id, type, activity and holder acts as a loader: getComments turns each array
 * element into a CommentModel that copies those four values, then setListToView inflates one row
 * per comment, filling username and date as coloured HTML, the description as plain text and the
 * avatar through Picasso.
 */
package com.mitevan.model;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel extends BaseModel{

	public String userAvatar;
	public String username;
	public String commentDate;
	public String description;
	public String title;
	
	public Activity activity;
	public String id, type;
	public LinearLayout layCommentsHolder;
	
	public CommentModel(String id, String type, Activity activity, LinearLayout layCommentsHolder)
	{
		this.id = id;
		this.type = type;
		this.activity = activity;
		this.layCommentsHolder = layCommentsHolder;
	}

	/**
	 * An element missing any of the five keys is skipped with a logged stack trace and the rest
	 * still render; an empty array adds nothing.
	 */
	public void getComments(JSONArray jArray)
	{
		ArrayList<CommentModel> commentsList =  new ArrayList<CommentModel>();
		for(int i = 0; i < jArray.length(); i++ ){
			try {
				CommentModel commentObj = new CommentModel(id, type, activity, layCommentsHolder);
				JSONObject currentJObject = jArray.getJSONObject(i);
				commentObj.id = id;
				commentObj.type = type;
				commentObj.username = currentJObject.getString("user");
				commentObj.userAvatar = currentJObject.getString("user_avatar");
				commentObj.title = currentJObject.getString("title");
				commentObj.commentDate = currentJObject.getString("created_date");
				commentObj.description = currentJObject.getString("description");
				
				commentsList.add(commentObj);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		setListToView(commentsList);
	}
	
	
	/**
	 * Appends to layCommentsHolder without clearing it, so calling it twice shows the comments
	 * twice.
	 */
	public void setListToView(ArrayList<CommentModel> commentsList)
	{
		for(int i = 0; i < commentsList.size(); i++){
			View comment = activity.getLayoutInflater().inflate(R.layout.comment_list_item, null);
					
			DPTextView txtUsernameAndDate = (DPTextView) comment.findViewById(R.id.txt_comment_username_date);
			
			// Builds one line: username and a bar in black, then the date in grey; Html.fromHtml
			// turns the font tags into spans.
			String usernameAndDate = "<font color='#000000'>" + commentsList.get(i).username + " | </font>" + 
					"<font color='#949597'>" + commentsList.get(i).commentDate + "</font>";
			txtUsernameAndDate.setText(Html.fromHtml(usernameAndDate));
			
			DPTextView txtDescription = (DPTextView) comment.findViewById(R.id.txt_comment_description);
			txtDescription.setText(commentsList.get(i).description);
			
			DpImageView imgUserAvatar = (DpImageView) comment.findViewById(R.id.img_comment_user_avatar);
			// The avatar is a path relative to HttpConfig.HTTPHost; place_holder shows while
			// loading and if loading fails.
			Picasso.with(activity).load(HttpConfig.HTTPHost + commentsList.get(i).userAvatar)
					.error(R.drawable.place_holder)
					.placeholder(R.drawable.place_holder)
					.into(imgUserAvatar);
			
			layCommentsHolder.addView(comment);
		}
	}
}
