/*
 * Holds a followed user's display name, avatar and username and makes it Parcelable. writeToParcel
 * and the private Parcel constructor use the same order, display name, avatar, username, which
 * must stay in step; CREATOR is the entry point Android uses to rebuild it.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowUserModel extends BaseModel implements Parcelable 
{

    public String displayName;
    public String avatar;
    public String username;

    public FollowUserModel() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(displayName);
		dest.writeString(avatar);
		dest.writeString(username);
	}
	public static final Parcelable.Creator<FollowUserModel> CREATOR
	= new Parcelable.Creator<FollowUserModel>() {
		@Override
		public FollowUserModel createFromParcel(Parcel in) {
			return new FollowUserModel(in);
		}

		@Override
		public FollowUserModel[] newArray(int size) {
			return new FollowUserModel[size];
		}
	};

	private FollowUserModel(Parcel in) {
		displayName = in.readString();
		avatar = in.readString();
		username = in.readString();
	}
}
