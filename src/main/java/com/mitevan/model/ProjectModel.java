/*
 * Holds a single project photo as Parcelable data: its owner, titles, descriptions, counts,
 * keywords, image paths and ProjectTagModel tags. writeToParcel writes thirteen strings and then
 * the tag list, and the private Parcel constructor reads them back in the same order. The two must
 * stay aligned, because Parcel values carry no names and swapping two lines silently mixes up
 * their values.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProjectModel extends BaseModel implements Parcelable {

    public String photoId;
    public String imagedest;
    public String userAvatar;
    public String username;
    public String photoTitle;
    public String commentCounts;
    public String description;
    public String photoDescription;
    public String keywords;
    public String bigImagedest;
    public String projectTitle;
    public String photosInProject;
    public String usedInIdeas;
    /**
     * Created at declaration so the Parcel constructor can fill it with readTypedList and callers
     * can add tags without a null check.
     */
    public ArrayList<ProjectTagModel> tags = new ArrayList<ProjectTagModel>();

    public ProjectModel()
    {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoId);
        dest.writeString(this.imagedest);
        dest.writeString(this.userAvatar);
        dest.writeString(this.username);
        dest.writeString(this.photoTitle);
        dest.writeString(this.commentCounts);
        dest.writeString(this.description);
        dest.writeString(this.photoDescription);
        dest.writeString(this.keywords);
        dest.writeString(this.bigImagedest);
        dest.writeString(this.projectTitle);
        dest.writeString(this.photosInProject);
        dest.writeString(this.usedInIdeas);
        // Written last, each tag through ProjectTagModel.writeToParcel. A new string field must go
        // before this line, and before readTypedList in the constructor.
        dest.writeTypedList(tags);
    }

    public static final Creator<ProjectModel> CREATOR = new Creator<ProjectModel>() {
        public ProjectModel createFromParcel(Parcel in) {
            return new ProjectModel(in);
        }

        public ProjectModel[] newArray(int size) {
            return new ProjectModel[size];
        }
    };

    private ProjectModel(Parcel in) {
        this.photoId = in.readString();
        this.imagedest = in.readString();
        this.userAvatar = in.readString();
        this.username = in.readString();
        this.photoTitle = in.readString();
        this.commentCounts = in.readString();
        this.description = in.readString();
        this.photoDescription = in.readString();
        this.keywords = in.readString();
        this.bigImagedest = in.readString();
        this.projectTitle = in.readString();
        this.photosInProject = in.readString();
        this.usedInIdeas = in.readString();
        in.readTypedList(tags,ProjectTagModel.CREATOR);

    }


}
