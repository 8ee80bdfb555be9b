/*
 * Holds one project photo, with its image paths, photo id and ProjectTagModel tags, and makes it
 * Parcelable. The three strings are written first and then the tag list, and they are read back in
 * that order.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProjectImageModel extends BaseModel implements Parcelable {

    public String imgdest;
    public String photoId;
    public String bigImage;
    public ArrayList<ProjectTagModel> tags = new ArrayList<ProjectTagModel>();



    public ProjectImageModel()
    {

    }

    /**
     * Scans the list in order and returns the first entry whose photoId equals key. If none
     * matches it returns the first element, and an empty list throws IndexOutOfBoundsException.
     * The fields of the instance it is called on are not used.
     */
    public ProjectImageModel findImageObjectByTag(ArrayList<ProjectImageModel> list,String key)
    {
        for(int i=0; i < list.size();i++)
        {
            ProjectImageModel model = list.get(i);
            if(model.photoId.equals(key)) return model;
        }
        return list.get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgdest);
        dest.writeString(photoId);
        dest.writeString(bigImage);
        dest.writeTypedList(tags);
    }

    public static final Creator<ProjectImageModel> CREATOR = new Creator<ProjectImageModel>() {
        public ProjectImageModel createFromParcel(Parcel in) {
            return new ProjectImageModel(in);
        }

        public ProjectImageModel[] newArray(int size) {
            return new ProjectImageModel[size];
        }
    };

    private ProjectImageModel(Parcel in) {
        this.imgdest = in.readString();
        this.photoId = in.readString();
        this.bigImage = in.readString();
        in.readTypedList(tags, ProjectTagModel.CREATOR);
    }
}
