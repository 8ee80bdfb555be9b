/*
 * Turns a JSON array of professional entries into a list of ProfessionalModel objects, one per
 * element, reading every field as a string.
 */
package com.mitevan.com.mitevan.ir;

import com.mitevan.model.ProfessionalModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Professionals extends HasMenuBaseActivity {
    public ArrayList<ProfessionalModel> getListFromJson(JSONArray jArray) {
        ArrayList<ProfessionalModel> professionalsList = new ArrayList<ProfessionalModel>();

        try {
            for (int i = 0; i < jArray.length(); i++) {
                ProfessionalModel obj = new ProfessionalModel();
                JSONObject jObject = jArray.getJSONObject(i);
                obj.imageDest = jObject.getString("imgdest");
                obj.avatar = jObject.getString("avatar");
                obj.professionalName = jObject.getString("proname");
                obj.imageCount = jObject.getString("imageCount");
                obj.phone = jObject.getString("phone");
                obj.activityField = jObject.getString("activity_field");
                obj.activityDescription = jObject.getString("activity_description");
                obj.username = jObject.getString("username");
                professionalsList.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return professionalsList;
    }
}
