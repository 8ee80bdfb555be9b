/*
 * Holds one idea's id, name, image, image count and description as strings and makes it Parcelable
 * so it can be passed between Android components. writeToParcel and the private Parcel constructor
 * must handle the five fields in the same order.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalsIdeaModel extends BaseModel implements Parcelable {

    public String id;
    public String name;
    public String image;
    public String imageCount;
    public String description;

    public ProfessionalsIdeaModel()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(imageCount);
        dest.writeString(description);
    }

    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel; newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Creator<ProfessionalsIdeaModel> CREATOR = new Creator<ProfessionalsIdeaModel>() {
        public ProfessionalsIdeaModel createFromParcel(Parcel in) {
            return new ProfessionalsIdeaModel(in);
        }

        public ProfessionalsIdeaModel[] newArray(int size) {
            return new ProfessionalsIdeaModel[size];
        }
    };

    private ProfessionalsIdeaModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.imageCount = in.readString();
        this.description = in.readString();
    }
}
