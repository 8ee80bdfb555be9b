/*
 * Holds a summary of one idea, including a list of image paths, and makes it Parcelable.
 * writeToParcel and the private Parcel constructor share one field order, with images as a string
 * list between date and username.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IdeaModel extends BaseModel  implements Parcelable{
	
	public String userAvatar;
	public String id;
	public String username;
	public String description;
	public String commentsNo;	
	public String name;
	public String date;
	public ArrayList<String> images;

	public IdeaModel() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userAvatar);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(commentsNo);
		dest.writeString(date);
		// writeStringList writes a null list as a marker that createStringArrayList reads back as
		// null, so a missing images list survives the trip.
		dest.writeStringList(images);
		dest.writeString(username);
		dest.writeString(description);
	}
	public static final Parcelable.Creator<IdeaModel> CREATOR
	= new Parcelable.Creator<IdeaModel>() {
	@Override
	public IdeaModel createFromParcel(Parcel in) {
		return new IdeaModel(in);
	}

	@Override
	public IdeaModel[] newArray(int size) {
		return new IdeaModel[size];
	}
	};

	// Reads fields in the same order writeToParcel writes them
	private IdeaModel(Parcel in) {
		userAvatar = in.readString();
		id = in.readString();
		name = in.readString();
		commentsNo = in.readString();
		date = in.readString();
		images = in.createStringArrayList();
		username = in.readString();
		description = in.readString();
	}
}
