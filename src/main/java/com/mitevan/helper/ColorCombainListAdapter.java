/*
 * Binds ColorCombination rows, each a name, a list of image paths and a selected flag, to list
 * rows. getView picks a one-slot or two-slot row, keeps the name view, the selection marker and
 * the image container in a ViewHolder tag, and then fills the slots. Each slot gets
 * HttpConfig.HTTPHost plus one path through Picasso. The marker is shown only for selected rows.
 */
package com.mitevan.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevan.R;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.ColorCombination;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds ColorCombination rows. The row layout is picked by images.size(), and a recycled view
 * that holds another number of images is inflated anew.
 */
public class ColorCombainListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<ColorCombination> rowItems;

	public ColorCombainListAdapter(Context context, ArrayList<ColorCombination> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public ColorCombination getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return rowItems.indexOf(getItem(position));
	}

	private class ViewHolder {
		DPTextView txtColorName;
		DpImageView imgSelected;
		LinearLayout imgColorCombianHolder;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    ColorCombination row_pos = rowItems.get(position);
        // The wanted slot count is 2 when images.size() is 2 and 1 otherwise; a recycled two-slot
        // row bound to a one-image item gives 2 != 1, so a new layout is inflated instead of
        // reusing it.
        if (convertView == null || ((ViewHolder) convertView.getTag()).imgColorCombianHolder
        		.getChildCount() != (row_pos.images.size() == 2 ? 2 : 1)) {
        	// Any size other than 2, including 0 or 3, takes the one-image layout.
        	if(row_pos.images.size() == 2) {
        		convertView = mInflater.inflate(R.layout.color_combain_list_row_twice, null);
            } else {
            	convertView = mInflater.inflate(R.layout.color_combain_list_row_one, null);
            }
        	
            holder = new ViewHolder();
	        holder.txtColorName = (DPTextView) convertView.findViewById(R.id.txt_color_name);
	        holder.imgSelected = (DpImageView) convertView.findViewById(R.id.img_selected);
	        holder.imgColorCombianHolder = (LinearLayout) convertView.findViewById(R.id.lay_color_combain_img_holder);
            
            convertView.setTag(holder);
        } else {
             holder = (ViewHolder) convertView.getTag();
        }
		
        // Padding is set in pixels on every bind, for new and recycled rows alike.
        convertView.setPadding(5, 5, 10, 5);
        
        holder.txtColorName.setText(row_pos.name.toString());
        // Child i of the container is read as a LinearLayout whose first child is the ImageView
        // for image i, so each index needs a matching slot; an empty image list skips the loop.
        for(int i = (row_pos.images.size() - 1); i >= 0; i--) {
        	Log.d(TagConfig.TAG, "address comb: " + row_pos.images.get(i) + " count comb: " + holder.imgColorCombianHolder.getChildCount());
        	LinearLayout current = (LinearLayout)holder.imgColorCombianHolder.getChildAt(i);
        	// No placeholder is set here, so only a failed load shows place_holder.
        	Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.images.get(i)).error(R.drawable.place_holder).into((ImageView)current.getChildAt(0));
        }
        
        // Both branches set visibility, so a recycled row never keeps the marker of the item it
        // showed before.
        if(row_pos.getIsSelected()) {
        	holder.imgSelected.setVisibility(View.VISIBLE);
        } else {
        	holder.imgSelected.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
