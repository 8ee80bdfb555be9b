package com.mitevan.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitevan.R;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.ProjectModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List adapter that shows one image per project, with a default picture when the project has no
 * image path.
 */
public class ProjectsListAdapter extends BaseAdapter {

	Context context;
	ArrayList<ProjectModel> rowItems;
	private Activity activity;

	public ProjectsListAdapter(Context context, Activity act,
			ArrayList<ProjectModel> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
		this.activity = act;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public ProjectModel getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf compares with equals, so equal items share the id of the first one.
		return rowItems.indexOf(getItem(position));
	}

	public boolean isNull(String data) {
		// Treats null, the empty string and the literal text "null" as missing.
		return (data == null || data.equals(null) || data.length() == 0
				|| data.equals("") || data.equals("null"));
	}

	private class ViewHolder {

		DpImageView imgProject;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/** If convertView is equal to null then inflate the custom row layout */
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.project_list_item, null);

			/** Creating a ViewHolder object */
			holder = new ViewHolder();

			holder.imgProject = (DpImageView) convertView
					.findViewById(R.id.img_project);

			convertView.setTag(holder);
		} else {
			/** Get the ViewHolder back to get fast UI access instead */
			holder = (ViewHolder) convertView.getTag();
		}

		/** Getting the project for this row from the rowItems ArrayList */
		ProjectModel row_pos = rowItems.get(position);

        convertView.setPadding(0, 0, 0, 0);

		// Without a path, the default picture is shown, no request is made, and a load still
		// pending for the recycled row is cancelled.
		if (isNull(row_pos.imagedest)) {
			Picasso.with(context).cancelRequest(holder.imgProject);
			holder.imgProject.setImageDrawable(context.getResources().getDrawable(R.drawable.default_product_pic));
		} else {
			Log.d(TagConfig.TAG, HttpConfig.HTTPHost + row_pos.imagedest);
				// fit() resizes to the view's bounds, so Picasso waits until the view has been
				// measured.
				Picasso.with(context)
						.load(HttpConfig.HTTPHost + row_pos.imagedest)
						.error(R.drawable.place_holder)
						.placeholder(R.drawable.place_holder).fit()
						.into(holder.imgProject);
		}

		return convertView;
	}

}
