/*
 * Binds ProductModel rows to product_list_item rows, reusing views through a ViewHolder tag.
 * getView sets the name and a rounded price, grouped and followed by the toman currency word. It
 * loads the product image with Picasso from HttpConfig.HTTPHost plus its path, or shows
 * default_product_pic when isNull finds the path blank.
 */
package com.mitevan.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.R;
import com.mitevan.model.ProductModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductsListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<ProductModel> rowItems;
	private Activity activity;
	public ProductsListAdapter(Context context, Activity act, ArrayList<ProductModel> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
		this.activity = act;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the first index of an equal product, so equal products share one id.
		return rowItems.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txtProductName;
		TextView txtProductPrice;
		ImageView imgProduct;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
     	ProductModel row_pos = rowItems.get(position);
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
             convertView = mInflater.inflate(R.layout.product_list_item, null);
             holder = new ViewHolder();
             holder.txtProductName = (TextView) convertView.findViewById(R.id.txt_product_name);
             holder.txtProductPrice = (TextView) convertView.findViewById(R.id.txt_product_price);
             holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
             convertView.setTag(holder);
        } else {
             holder = (ViewHolder) convertView.getTag();
        }
        
        // Padding is given in pixels and set on every bind.
        convertView.setPadding(5, 5, 10, 5);
        
        holder.txtProductName.setText(row_pos.name.toString());
        // The price becomes text, is parsed as a double, rounded with Math.round and grouped with
        // %,d in the default locale: 12500.6 gives 12501 and "12,501" followed by " تومان ". Text
        // that is not a number throws NumberFormatException.
        holder.txtProductPrice.setText(String.format("%,d", Math.round(Double.parseDouble(String.valueOf(row_pos.price)))) + " تومان ");
        
        // A blank path shows default_product_pic, while a failed network load shows place_holder
        // instead.
        if(isNull(row_pos.image)) {
        	holder.imgProduct.setImageDrawable(context.getResources().getDrawable(R.drawable.default_product_pic));
        } else {
        	Picasso.with(context).load(HttpConfig.HTTPHost + row_pos.image).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.imgProduct);
        }
        
        return convertView;
    }
	
	/**
	 * True for null, for an empty string or for the literal "null"; " " counts as present.
	 */
	public boolean isNull(String data) {
	    return data == null || data.equals(null) || data.length() == 0 || data.equals("") || data.equals("null");
	}
}
