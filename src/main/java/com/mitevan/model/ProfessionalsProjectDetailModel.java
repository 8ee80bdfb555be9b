/*
 * Holds a project's detail as Parcelable data: the owner's avatar and name, the title, the photo
 * count, a description and a list of ProjectImageModel photos. writeToParcel writes the five
 * strings and then the photo list, and the private Parcel constructor reads them back in that
 * order. Parcel values carry no names, so any change in order on one side corrupts the fields on
 * the other.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfessionalsProjectDetailModel extends BaseModel implements Parcelable {
    public String userAvatar;
    public String username;
    public String projectTitle;
    public String photosInProject;
    public String description;
    /**
     * Created at declaration so it is non-null on both construction paths, which the Parcel
     * constructor needs because readTypedList fills an existing list.
     */
    public ArrayList<ProjectImageModel> projectPhotos = new ArrayList<ProjectImageModel>();


    public ProfessionalsProjectDetailModel()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAvatar);
        dest.writeString(username);
        dest.writeString(projectTitle);
        dest.writeString(photosInProject);
        dest.writeString(description);
        // Each photo is written by its own writeToParcel, which also writes that photo's tags.
        dest.writeTypedList(projectPhotos);
    }

    public static final Creator<ProfessionalsProjectDetailModel> CREATOR = new Creator<ProfessionalsProjectDetailModel>() {
        public ProfessionalsProjectDetailModel createFromParcel(Parcel in) {
            return new ProfessionalsProjectDetailModel(in);
        }

        public ProfessionalsProjectDetailModel[] newArray(int size) {
            return new ProfessionalsProjectDetailModel[size];
        }
    };

    private ProfessionalsProjectDetailModel(Parcel in) {
        this.userAvatar = in.readString();
        this.username = in.readString();
        this.projectTitle = in.readString();
        this.photosInProject = in.readString();
        this.description = in.readString();
        in.readTypedList(projectPhotos, ProjectImageModel.CREATOR);
    }
}
