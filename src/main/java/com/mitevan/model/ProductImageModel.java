/*
 * Holds three strings, writes them to and reads them from a Parcel in one fixed order, and offers
 * a lookup by tag over a list.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One product image with its thumbnail. Parcelable, since the list travels in an intent to the
 * gallery. tag is the thumbnail URL that identifies the image on the detail screen.
 */
public class ProductImageModel extends BaseModel implements Parcelable {

    public String thumbImageUrl;
    public String imageUrl;
    public String tag;

    /**
     * Leaves all three fields null until a caller fills them.
     */
    public ProductImageModel()
    {

    }

    /**
     * Returns the first entry whose tag equals key, and otherwise the first entry of the list.
     */
    public ProductImageModel findImageObjectByTag(ArrayList<ProductImageModel> list, String key)
    {
        // The list must hold at least one entry, since a miss falls back to list.get(0). Every
        // entry checked must have a non-null tag. equals makes the match exact and case-sensitive.
        for (int i = 0; i < list.size(); i++)
        {
            ProductImageModel model = list.get(i);
            // The first match wins, so among duplicate tags the earlier entry is returned.
            if (model.tag.equals(key)) return model;
        }
        return list.get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, thumbImageUrl then imageUrl then tag, must match the Parcel constructor
        // below; a new field has to go into both at the same place.
        dest.writeString(thumbImageUrl);
        dest.writeString(imageUrl);
        dest.writeString(tag);
    }

    /**
     * Parcel and Intent extras look up CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ProductImageModel> CREATOR = new Creator<ProductImageModel>() {
        public ProductImageModel createFromParcel(Parcel in) {
            return new ProductImageModel(in);
        }

        public ProductImageModel[] newArray(int size) {
            return new ProductImageModel[size];
        }
    };

    /**
     * Used only by CREATOR, reading the strings back in the order writeToParcel wrote them.
     */
    private ProductImageModel(Parcel in) {
        this.thumbImageUrl = in.readString();
        this.imageUrl = in.readString();
        this.tag = in.readString();
    }
}
