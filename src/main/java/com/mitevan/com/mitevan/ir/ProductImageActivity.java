/*
 * Shows product images in a swipeable ViewPager. The images_list parcelable list and the start
 * position come from the launching intent, the adapter is built over that list, and the pager
 * opens at the given index.
 */
package com.mitevan.com.mitevan.ir;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mitevan.R;
import com.mitevan.helper.ProductSLidingImageAdapter;
import com.mitevan.model.ProductImageModel;

import java.util.ArrayList;

public class ProductImageActivity extends BaseActivity
{
    public ArrayList<ProductImageModel> imagesList;
    public int position = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_image);

        setupActionBarAndSlidingMenu(this);

        Bundle b = getIntent().getExtras();

        if(b != null)
        {
            imagesList  = getIntent().getExtras().getParcelableArrayList("images_list");
            // position defaults to 0, so without the extra the pager opens on the first image.
            position = getIntent().getIntExtra("position",0);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager) ;
        ProductSLidingImageAdapter adapter = new ProductSLidingImageAdapter(ProductImageActivity.this ,imagesList);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

    }
}
