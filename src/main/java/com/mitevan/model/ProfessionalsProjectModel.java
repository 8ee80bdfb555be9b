/*
 * Holds one project's id, name, image, image count and description as strings and makes it
 * Parcelable. writeToParcel and the private Parcel constructor must handle the five fields in the
 * same order.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalsProjectModel extends BaseModel implements Parcelable {

    public String project_id;
    public String name;
    public String image;
    public String imageCount;
    public String description;

    public ProfessionalsProjectModel()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(project_id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(imageCount);
        dest.writeString(description);
    }

    public static final Creator<ProfessionalsProjectModel> CREATOR = new Creator<ProfessionalsProjectModel>() {
        public ProfessionalsProjectModel createFromParcel(Parcel in) {
            return new ProfessionalsProjectModel(in);
        }

        public ProfessionalsProjectModel[] newArray(int size) {
            return new ProfessionalsProjectModel[size];
        }
    };

    /**
     * Reached only through CREATOR. It reads the strings in the order writeToParcel wrote them, so
     * a null field comes back as null.
     */
    private ProfessionalsProjectModel(Parcel in) {
        this.project_id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.imageCount = in.readString();
        this.description = in.readString();
    }
}
