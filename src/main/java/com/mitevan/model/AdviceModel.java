/*
 * Holds one advice entry as eleven public string fields and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that same
 * order.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdviceModel extends BaseModel implements Parcelable{

	public String id;
	public String commentImage;
	public String userAvatar;
	public String username;
	public String date;
	public String answerCount;
	public String description;
	public String title;
	public String commentedOnObjectImage;
	public String commentedOnObjectUrl;
	public String realUsername;

	public AdviceModel() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null fields are written as null strings and read back as null; adding or moving a field here
	 * needs the same change in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(commentImage);
		dest.writeString(userAvatar);
		dest.writeString(username);
		dest.writeString(date);
		dest.writeString(answerCount);
		dest.writeString(description);
		dest.writeString(title);
		dest.writeString(commentedOnObjectImage);
		dest.writeString(commentedOnObjectUrl);
		dest.writeString(realUsername);
	}
	public static final Parcelable.Creator<AdviceModel> CREATOR
	= new Parcelable.Creator<AdviceModel>() {
		@Override
		public AdviceModel createFromParcel(Parcel in) {
			return new AdviceModel(in);
		}

		@Override
		public AdviceModel[] newArray(int size) {
			return new AdviceModel[size];
		}
	};

	private AdviceModel(Parcel in) {
		id = in.readString();
		commentImage = in.readString();
		userAvatar = in.readString();
		username = in.readString();
		date = in.readString();
		answerCount = in.readString();
		description = in.readString();
		title = in.readString();
		commentedOnObjectImage = in.readString();
		commentedOnObjectUrl = in.readString();
		realUsername = in.readString();
	}
}
