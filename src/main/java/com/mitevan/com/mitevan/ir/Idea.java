/*
 * Converts a JSON array of idea records into IdeaModel objects. Each one gets its string fields
 * copied and its images array flattened to a list of "dest" paths.
 */
package com.mitevan.com.mitevan.ir;

import com.mitevan.model.IdeaModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Idea extends HasMenuBaseActivity {


	
	/**
	 * Any JSONException ends parsing and returns only the ideas completed so far. For example,
	 * with three items where the second lacks "username", the result holds one idea, because the
	 * add happens last.
	 */
	public ArrayList<IdeaModel> getListFromJson(JSONArray jArray) {
		ArrayList<IdeaModel> ideasList = new ArrayList<IdeaModel>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				IdeaModel obj = new IdeaModel();
				JSONObject jObjects = jArray.getJSONObject(i);
				ArrayList<String> imagesList = new ArrayList<>();
				JSONArray jImagesArray;
				obj.userAvatar = jObjects.getString("user_avatar");
				obj.username = jObjects.getString("username");
				obj.description = jObjects.getString("descriptions");
				obj.name = jObjects.getString("name");
				// The server key "comments_on" is the one read into commentsNo.
				obj.commentsNo = jObjects.getString("comments_on");
				obj.date = jObjects.getString("date");
				obj.id = jObjects.getString("id");
				// Each element of "images" must be an object with a "dest" string.
				jImagesArray =  jObjects.getJSONArray("images");
				for (int j = 0; j < jImagesArray.length(); j++) {
					String imageDest =  jImagesArray.getJSONObject(j).getString("dest");
					imagesList.add(imageDest);
				}
				obj.images = imagesList;
				
				ideasList.add(obj);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ideasList;
	}
	
	
}
