/*
 * getView takes the row view the list hands back, or inflates filter_list_row when there is none,
 * then fills it from the BaseAction at that position. The title, the check image and the child
 * arrow are set again on every call, because a recycled row still shows whatever the last action
 * put there.
 */
package com.mitevan.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mitevan.R;
import com.mitevan.com.mitevan.ir.BaseActivity;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.BaseAction;

import java.util.ArrayList;

/**
 * Rows of the filter dialog: one BaseAction each, showing its title, a check mark when it is
 * selected and an arrow when it has children to open.
 */
public class FilterListAdapter extends ArrayAdapter<BaseAction> {

	public FilterListAdapter(BaseActivity activity, ArrayList<BaseAction> items) {
		super(activity, R.layout.filter_list_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the three views found below, so only a null convertView has
		// to be inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_list_row, null);
		}
		BaseAction row = getItem(position);
		DPTextView txtTitle = (DPTextView) convertView.findViewById(R.id.txt_filter_subject);
		DpImageView imgCheck = (DpImageView) convertView.findViewById(R.id.img_check);
		DpImageView imgSeeChild = (DpImageView) convertView.findViewById(R.id.img_see_child);
		txtTitle.setText(row.title);
		// INVISIBLE keeps the image's space in the row, so a row is laid out the same whichever
		// state it shows.
		imgCheck.setVisibility(row.getisSelected() ? View.VISIBLE : View.INVISIBLE);
		// childs must never be null; an action without children needs an empty list here.
		imgSeeChild.setVisibility(row.childs.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
