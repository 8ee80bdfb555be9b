/*
 * Binds ProfessionalModel rows to professionals_list_items. Each row shows a name, an image count
 * with the photo string, an activity description, an avatar and a second image from imageDest.
 * Inflated views are reused through a ViewHolder tag. Each image path goes through isNull: a blank
 * one shows place_holder at once, and any other is loaded with Picasso from HttpConfig.HTTPHost
 * plus the path.
 */
package com.mitevan.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitevan.R;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.ProfessionalModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfessionalsListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<ProfessionalModel> rowItems;
	private Activity activity;
     public ProfessionalsListAdapter(Context context, Activity act, ArrayList<ProfessionalModel> rowItems) {
         this.context = context;
         this.rowItems = rowItems;
         this.activity = act;
     }

     @Override
     public int getCount() {
         return rowItems.size();
     }

     @Override
     public ProfessionalModel getItem(int position) {
         return rowItems.get(position);
     }

     @Override
     public long getItemId(int position) {
         // indexOf returns the first equal element, so equal professionals share one id.
         return rowItems.indexOf(getItem(position));
     }

     /**
      * Holds the five views of one inflated row, so rebinding a recycled row needs no
      * findViewById.
      */
     private class ViewHolder {
    	 DpImageView imgImageDest;
    	 DpImageView imgAvatar;
         DPTextView txtProfessionalName;
         DPTextView txtImageCount;
         DPTextView txtDescription;
     }

     
   	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
     	ProfessionalModel row_pos = rowItems.get(position);
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         if (convertView == null) {
              convertView = mInflater.inflate(R.layout.professionals_list_items, null);
              holder = new ViewHolder();
              holder.imgImageDest = (DpImageView) convertView.findViewById(R.id.img_professional_list_image);
              holder.imgAvatar = (DpImageView) convertView.findViewById(R.id.img_professionals_list_user_avatar);
              holder.txtProfessionalName = (DPTextView) convertView.findViewById(R.id.txt_professional_list_name);
              holder.txtImageCount = (DPTextView) convertView.findViewById(R.id.txt_professionals_list_images_count);
              holder.txtDescription = (DPTextView) convertView.findViewById(R.id.txt_professionals_list_description);
              
              convertView.setTag(holder);
         } else {
              holder = (ViewHolder) convertView.getTag();
         }
         
         // The name, image count and description are dereferenced with toString, so a null one
         // throws NullPointerException.
         holder.txtProfessionalName.setText(row_pos.professionalName.toString());
         // The count and the localized R.string.photo are joined by one space; an imageCount of 12
         // shows "12" followed by a space and that string.
         holder.txtImageCount.setText(row_pos.imageCount.toString() + " " + context.getResources().getString(R.string.photo));
         holder.txtDescription.setText(row_pos.activityDescription.toString());
         
         // The avatar and the imageDest image are checked separately, so one can show place_holder
         // while the other loads.
         if(isNull(row_pos.avatar)) {
        	 holder.imgAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
         } else {
         	Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.avatar.toString()).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgAvatar);
         }
         
         if(isNull(row_pos.imageDest)) {
        	 holder.imgImageDest.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
         } else {
      	   // During the load and after a failure the view shows place_holder, the same as for a
      	   // blank path.
      	   Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.imageDest.toString()).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgImageDest);
         }
         
         return convertView;
     }
   	
   	/**
   	 * True for null, for an empty string or for the literal "null"; "null " with a trailing space
   	 * returns false.
   	 */
   	public boolean isNull(String data) {
	    return data == null || data.equals(null) || data.length() == 0 || data.equals("") || data.equals("null");
	}
}
