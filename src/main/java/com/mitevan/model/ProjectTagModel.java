/*
 * Holds one tag placed on a photo: an id, x and y coordinates stored as strings, its text, and the
 * linked product's id, name and image. It is Parcelable so image and project models can nest tags
 * through writeTypedList and readTypedList.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectTagModel extends BaseModel implements Parcelable {

    public String tagId;
    public String coordX;
    public String coordY;
    public String text;
    public String productId;
    public String productName;
    public String productImage;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(coordX);
        dest.writeString(coordY);
        dest.writeString(text);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productImage);
    }


    public static final Creator<ProjectTagModel> CREATOR = new Creator<ProjectTagModel>() {

        public ProjectTagModel createFromParcel(Parcel in) {
            return new ProjectTagModel(in);
        }

        public ProjectTagModel[] newArray(int size) {
            return new ProjectTagModel[size];
        }
    };

    /**
     * Used only by CREATOR. It reads the seven strings in the order writeToParcel writes them.
     */
    private ProjectTagModel(Parcel in) {
        this.tagId = in.readString();
        this.coordX = in.readString();
        this.coordY = in.readString();
        this.text = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.productImage = in.readString();
    }

    /**
     * Public no-arg constructor that leaves every field null for the caller to fill.
     */
    public ProjectTagModel()
    {

    }
}
