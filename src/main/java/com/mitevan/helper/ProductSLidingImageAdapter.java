/*
 * The ViewPager asks getCount for the number of pages. instantiateItem builds an ImageView for a
 * position, starts Picasso's load into it and adds it to the container. destroyItem removes that
 * same view when the pager drops the page. The page's view is itself the key object, and
 * isViewFromObject compares by identity.
 */
package com.mitevan.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitevan.R;
import com.mitevan.model.ProductImageModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager adapter of the product gallery: one page per image, loaded from HttpConfig.HTTPHost plus
 * the image's path. A null list shows no pages.
 */
public class ProductSLidingImageAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<ProductImageModel> imagesList;

    public ProductSLidingImageAdapter(Context context, ArrayList<ProductImageModel> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @Override
    public int getCount() {
        return imagesList == null ? 0 : imagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is made for every page; nothing is reused between positions.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // HTTPHost and imageUrl are joined as they stand, with no separator added. The same
        // drawable shows while the image loads and after a failed load.
        Picasso.with(context)
                .load(HttpConfig.HTTPHost + imagesList.get(position).imageUrl)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(imageView);
        container.addView(imageView, 0);
        // The returned view is the object that destroyItem later receives.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
