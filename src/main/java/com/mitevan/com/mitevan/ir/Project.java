/*
 * Converts a JSON array of projects into ProjectModel objects, each carrying its list of
 * ProjectTagModel tags. Every field is read with the strict getters, so a missing key or a wrong
 * type ends parsing.
 */
package com.mitevan.com.mitevan.ir;

import com.mitevan.model.ProjectModel;
import com.mitevan.model.ProjectTagModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Project extends HasMenuBaseActivity {
    /**
     * Returns the projects parsed before the first JSONException, which is only logged. If the
     * third project lacks "photoid", the list holds just the first two; an empty array or a
     * failing first item gives an empty list.
     */
    public ArrayList<ProjectModel> getListFromJson(JSONArray jArrProjects){
        ArrayList<ProjectModel> projectsList = new ArrayList<ProjectModel>();
        try {
            for (int i = 0; i < jArrProjects.length(); i++) {
                ProjectModel obj = new ProjectModel();
                JSONObject jObj2 = jArrProjects.getJSONObject(i);
                // "tags" is read before any other field, so a project without a tags array stops
                // parsing before it is added.
                JSONArray jArrayTags = jObj2.getJSONArray("tags");

                obj.photoId = jObj2.getString("photoid");
                obj.imagedest = jObj2.getString("imagedest");
                obj.userAvatar = jObj2.getString("user_avatar");
                obj.username = jObj2.getString("user_name");
                obj.photoTitle = jObj2.getString("photo_title");
                obj.commentCounts = jObj2.getString("comment_counts");
                obj.description = jObj2.getString("description");
                obj.photoDescription = jObj2.getString("photo_description");
                obj.keywords = jObj2.getString("keywords");
                obj.bigImagedest = jObj2.getString("big_imagedest");
                obj.usedInIdeas = jObj2.getString("used_in_ideas");
                obj.photosInProject = jObj2.getString("photoes_in_project");
                obj.projectTitle = jObj2.getString("project_title");

                ArrayList<ProjectTagModel> tagsList = new ArrayList<ProjectTagModel>();
                for (int j = 0; j < jArrayTags.length(); j++) {
                    JSONObject tagObj = jArrayTags.getJSONObject(j);
                    ProjectTagModel objTag = new ProjectTagModel();

                    objTag.tagId = tagObj.getString("tagid");
                    objTag.coordX = tagObj.getString("coordinate-x");
                    objTag.coordY = tagObj.getString("coordinate-y");
                    objTag.text = tagObj.getString("text");
                    // Each tag needs a nested "product" object with id, product_name and
                    // product_image; the coordinates are kept as the strings sent.
                    objTag.productId = tagObj.getJSONObject("product").getString("id");
                    objTag.productName = tagObj.getJSONObject("product").getString("product_name");
                    objTag.productImage = tagObj.getJSONObject("product").getString("product_image");

                    tagsList.add(objTag);
                }

                obj.tags =tagsList;
                projectsList.add(obj);
            }
        } catch (JSONException e) {e.printStackTrace();}
        return projectsList;
    }

}
