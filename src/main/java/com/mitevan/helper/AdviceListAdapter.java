/*
 * Binds a list of AdviceModel rows to Android list rows, inflating advice_list_items only when no
 * recycled view is offered and keeping the found child views in a ViewHolder stored as the view's
 * tag. getView copies the title, description, username, date and answer count into text views. It
 * then loads the row image and the author avatar with Picasso from HttpConfig.HTTPHost plus the
 * stored path, or shows place_holder at once when isNull finds the path blank. getCount, getItem
 * and getItemId all read the rowItems list that the constructor stores, so changes to that list
 * show after the list is redrawn.
 */
package com.mitevan.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitevan.R;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.AdviceModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdviceListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<AdviceModel> rowItems;
	private Activity activity;

	public AdviceListAdapter(Context context, Activity act, ArrayList<AdviceModel> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
		this.activity = act;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public AdviceModel getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first element equal to this one, so rows equal under equals share
		// one id. For example, if positions 2 and 5 hold equal items, both report id 2.
		return rowItems.indexOf(getItem(position));
	}

	/**
	 * Holds the seven views of one inflated row, so a recycled row is rebound without another
	 * findViewById search.
	 */
	private class ViewHolder {
		DpImageView imgAdvice;
		DPTextView txtAdviceTitle;
		DPTextView txtAdvicedate;
		DpImageView imgAdviceUserAvatar;
		DPTextView txtAdviceUsername;
		DPTextView txtAdviceCommentNo;
		DPTextView txtAdviceDescription;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
     	AdviceModel row_pos = rowItems.get(position);
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
             convertView = mInflater.inflate(R.layout.advice_list_items, null);
             holder = new ViewHolder();
             holder.imgAdvice = (DpImageView) convertView.findViewById(R.id.img_advice_list_image);
         	 holder.txtAdviceTitle = (DPTextView) convertView.findViewById(R.id.txt_advice_list_title);
         	 holder.txtAdvicedate = (DPTextView) convertView.findViewById(R.id.txt_advice_list_date);
         	 holder.imgAdviceUserAvatar = (DpImageView) convertView.findViewById(R.id.img_advice_list_user_avatar);
         	 holder.txtAdviceUsername = (DPTextView) convertView.findViewById(R.id.txt_advice_list_username);
         	 holder.txtAdviceCommentNo = (DPTextView) convertView.findViewById(R.id.txt_advice_list_comment_count);
         	 holder.txtAdviceDescription = (DPTextView) convertView.findViewById(R.id.txt_advice_list_description);
             convertView.setTag(holder);
        } else {
             // The cast holds because every view handed back here was built by the branch above,
             // which set a ViewHolder as its tag.
             holder = (ViewHolder) convertView.getTag();
        }
        // Each text field is dereferenced with toString, so a null title, description, username,
        // date or answer count throws NullPointerException; only the two image paths are checked
        // with isNull.
        holder.txtAdviceTitle.setText(row_pos.title.toString());
        holder.txtAdviceDescription.setText(row_pos.description.toString());
        // The username is parsed as HTML, so tags inside it are shown as styling, not as literal
        // text.
        holder.txtAdviceUsername.setText(Html.fromHtml(row_pos.username.toString()));
        holder.txtAdvicedate.setText(row_pos.date.toString());
        holder.txtAdviceCommentNo.setText(row_pos.answerCount.toString());
        
        // A blank path skips the network; otherwise the URL is HTTPHost followed by the path, so
        // "img/a.jpg" gives HTTPHost + "img/a.jpg", with place_holder shown while loading and on
        // error.
        if(isNull(row_pos.commentImage)) {
        	holder.imgAdvice.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
        } else {
        	Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.commentImage.toString()).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgAdvice);
        }
        
        if(isNull(row_pos.userAvatar)) {
        	holder.imgAdviceUserAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
        } else {
        	Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.userAvatar.toString()).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgAdviceUserAvatar);
        }
        
        return convertView;
    }
	
	/**
	 * Returns true for null, for an empty string and for the literal text "null"; " " returns
	 * false because whitespace is not trimmed.
	 */
	public boolean isNull(String data) {
	    return data == null || data.equals(null) || data.length() == 0 || data.equals("") || data.equals("null");
	}
}
