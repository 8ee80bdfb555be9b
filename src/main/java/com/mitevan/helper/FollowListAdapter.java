/*
 * Shows followed users as rows with a display name and an avatar, reusing inflated
 * follow_list_item views through a ViewHolder tag. getView fetches the FollowUserModel after the
 * holder is ready. It then sets the name and has Picasso load HttpConfig.HTTPHost plus the avatar
 * path, with place_holder while loading and on failure.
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
import com.mitevan.model.FollowUserModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FollowListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<FollowUserModel> rowItems;
	private Activity activity;
	public FollowListAdapter(Context context, Activity act, ArrayList<FollowUserModel> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
		this.activity = act;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public FollowUserModel getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the first index of an equal item, so equal rows share one id.
		return rowItems.indexOf(getItem(position));
	}

	private class ViewHolder {
		DpImageView imgUserAvatar;
		DPTextView txtDisplayName;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		if (convertView == null) {
             convertView = mInflater.inflate(R.layout.follow_list_item, null);
             holder = new ViewHolder();
             holder.imgUserAvatar = (DpImageView) convertView.findViewById(R.id.img_user_avatar);
             holder.txtDisplayName = (DPTextView) convertView.findViewById(R.id.txt_user_display_name);
             convertView.setTag(holder);
        } else {
             holder = (ViewHolder) convertView.getTag();
        }
		
		FollowUserModel row_pos = rowItems.get(position);
		
		// A null displayName throws NullPointerException here.
		holder.txtDisplayName.setText(row_pos.displayName.toString());
		
		// The avatar path is joined without a blank check; string concatenation turns a null
		// avatar into HTTPHost + "null", which Picasso then tries to load.
		Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.avatar).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgUserAvatar);
		
		
        
        return convertView;
    }
}
