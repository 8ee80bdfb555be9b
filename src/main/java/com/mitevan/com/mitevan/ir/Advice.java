/*
 * Turns server JSON into AdviceModel objects. getListFromJson reads the entries of a list
 * response, and getAdviceFromJson reads one detail object that uses other key names for the avatar
 * and the date. AdviceActivity inherits both parsers by extending this class, and
 * AdviceDetailActivity creates an instance to call getAdviceFromJson.
 */
package com.mitevan.com.mitevan.ir;

import com.mitevan.model.AdviceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advice extends HasMenuBaseActivity {


    public Advice() {
    }

    /**
     * The whole loop sits in one try, so the first element that lacks a key or is not an object
     * ends parsing. The returned list keeps only the elements before it. Example: if element 2 of
     * 5 has no "date", the list holds elements 0 and 1.
     */
    public ArrayList<AdviceModel> getListFromJson(JSONArray jsonArray) {
        ArrayList<AdviceModel> adviceList = new ArrayList<AdviceModel>();
        try {
            AdviceModel advice;

            for (int i = 0; i < jsonArray.length(); i++) {
                advice = new AdviceModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                advice.id = (jsonObject.getString("id"));
                advice.commentImage = (jsonObject.getString("commentimage"));
                advice.title = (jsonObject.getString("title"));
                advice.username = (jsonObject.getString("username"));
                advice.userAvatar = (jsonObject.getString("useravatar"));
                advice.description = (jsonObject.getString("description"));
                advice.answerCount = (jsonObject.getString("answercount"));
                advice.date = (jsonObject.getString("date"));
                advice.realUsername = jsonObject.getString("real_user_name");
                adviceList.add(advice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adviceList;
    }

    /**
     * The detail keys are "user_avatar" and "comment_date", where list entries use "useravatar"
     * and "date". A missing key stops reading at that field, so the model keeps the fields set
     * before it and leaves the rest unset; the result is never null.
     */
    public AdviceModel getAdviceFromJson(JSONObject jObj){
        AdviceModel adviceObj = new AdviceModel();

        try {
            adviceObj.username = jObj.getString("username");
            adviceObj.userAvatar = jObj.getString("user_avatar");
            adviceObj.title = jObj.getString("title");
            adviceObj.date = jObj.getString("comment_date");
            adviceObj.description = jObj.getString("description");
            adviceObj.commentedOnObjectImage = jObj.getString("commented_on_object_image");
            adviceObj.commentedOnObjectUrl = jObj.getString("commented_on_object_url");
            adviceObj.realUsername = jObj.getString("real_user_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adviceObj;
    }
}
