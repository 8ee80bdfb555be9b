/*
 * Converts a JSON array of product objects into ProductModel entries, copying productid, name,
 * price, description and imgdest (stored as image). MainActivity creates it with new and calls
 * only this method.
 */
package com.mitevan.com.mitevan.ir;

import com.mitevan.model.ProductModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends HasMenuBaseActivity {

    public ArrayList<ProductModel> getListFromJson(JSONArray jsonArray)
    {
        ProductModel obj;
        JSONObject jsonObject;

        ArrayList<ProductModel> productsList = new ArrayList<ProductModel>();
       try
       {
           for(int i=0; i<jsonArray.length();i++)
           {
               obj=new ProductModel();
               jsonObject=jsonArray.getJSONObject(i);
               obj.id = jsonObject.getString("productid");
               obj.name = jsonObject.getString("name");
               obj.price = jsonObject.getString("price");
               obj.description = jsonObject.getString("description");
               obj.image = jsonObject.getString("imgdest");

               productsList.add(obj);
           }
       }
       catch (JSONException ex)
       {
           // On a malformed entry the loop stops and the products parsed before it are returned,
           // so the result can be shorter than the array.
           ex.printStackTrace();
       }

        return productsList;
    }
}
