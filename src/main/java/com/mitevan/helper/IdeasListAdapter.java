/*
 * Binds IdeaModel rows to ideas_list_items. Each row shows a title, a date, a description, a
 * username line, a comment count and the first image of the idea. The username line is built as
 * HTML, and on large or extra-large screens the date is added to it in grey as well as to its own
 * view. Views are reused through a ViewHolder tag, and the image falls back to place_holder when
 * the idea has no images. The adapter reads the rowItems list passed to the constructor.
 */
package com.mitevan.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.IdeaModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IdeasListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<IdeaModel> rowItems;
	private Activity activity;
     public IdeasListAdapter(Context context,Activity act, ArrayList<IdeaModel> rowItems) {
         this.context = context;
         this.rowItems = rowItems;
         this.activity = act;
     }

     @Override
     public int getCount() {
         return rowItems.size();
     }

     @Override
     public IdeaModel getItem(int position) {
         return rowItems.get(position);
     }

     @Override
     public long getItemId(int position) {
         // indexOf gives the first equal element, so equal ideas share one id.
         return rowItems.indexOf(getItem(position));
     }

     /**
      * Holds the views found in one ideas_list_items row, so a recycled row skips findViewById.
      */
     private class ViewHolder {
         DpImageView imgIdea;
         DPTextView txtIdeaTitle;
         DPTextView txtIdeaUsername;
         DPTextView txtIdeaDate;
         LinearLayout layDescHolder;
         DPTextView txtIdeaCommentNo;
         DPTextView txtIdeaDescription;
     }

     
   	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	IdeaModel row_pos = rowItems.get(position);
         if (convertView == null) {
              convertView = mInflater.inflate(R.layout.ideas_list_items, null);
              holder = new ViewHolder();
              holder.imgIdea = (DpImageView) convertView.findViewById(R.id.img_idea_list_image);
              holder.txtIdeaCommentNo = (DPTextView) convertView.findViewById(R.id.txt_idea_list_comments_count);
              holder.txtIdeaDate = (DPTextView) convertView.findViewById(R.id.txt_idea_list_date);
              holder.txtIdeaDescription = (DPTextView) convertView.findViewById(R.id.txt_idea_list_desc);
              holder.txtIdeaTitle = (DPTextView) convertView.findViewById(R.id.txt_idea_list_title);
              holder.txtIdeaUsername = (DPTextView) convertView.findViewById(R.id.txt_idea_list_username);
              holder.layDescHolder = (LinearLayout) convertView.findViewById(R.id.ly_desc_holder);
              
              convertView.setTag(holder);
         } else {
              holder = (ViewHolder) convertView.getTag();
         }
         
         // The title, date, description and comment count are dereferenced with toString, so any
         // of them being null throws NullPointerException.
         holder.txtIdeaTitle.setText(row_pos.name.toString());
         // The date view shows a "| " separator before the date text.
         holder.txtIdeaDate.setText("| " + row_pos.date.toString());
         holder.txtIdeaDescription.setText(row_pos.description.toString());

             
         // The username is placed unescaped inside a black font tag, so markup in it is parsed by
         // Html.fromHtml; a null username shows as the text "null".
         String usernameAndDate = "<font color='#000000'>" + row_pos.username + " </font>";
         
         // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class, which
         // equals at most one of LARGE and XLARGE, so the two checks add the date at most once.
         if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        	 usernameAndDate += "<font color='#949597'>| " + row_pos.date + "</font>";
         }
         
         if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        	 usernameAndDate += "<font color='#949597'>| " + row_pos.date + "</font>";
         }
         
         holder.txtIdeaUsername.setText(Html.fromHtml(usernameAndDate));
         holder.txtIdeaCommentNo.setText(row_pos.commentsNo.toString());
         
         // An empty image list shows place_holder; otherwise only images.get(0) is loaded, with
         // place_holder while loading and on error.
         if(row_pos.images.size() == 0) {
        	 holder.imgIdea.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
         } else {
      	   Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.images.get((0))).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgIdea);
         }
         
         return convertView;
     }
   	
   	/**
   	 * True for null, for an empty string or for the literal "null"; whitespace is not trimmed.
   	 */
   	public boolean isNull(String data) {
	    return data == null || data.equals(null) || data.length() == 0 || data.equals("") || data.equals("null");
	}
}
