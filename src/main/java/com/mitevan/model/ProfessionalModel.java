/*
 * Holds a professional's listing data as eight string fields and makes it Parcelable.
 * writeToParcel writes imageDest through username in declaration order and the private Parcel
 * constructor reads them back in that order, with CREATOR as the hook Android uses to rebuild
 * instances. The commented JSON after the class shows a sample record with keys such as
 * image_count.
 */
package com.mitevan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalModel extends BaseModel implements Parcelable{

	
	public String imageDest;
	public String avatar;
	public String professionalName;
	/**
	 * Kept as a string, as in the sample's image_count value.
	 */
	public String imageCount;
	public String phone;
	public String activityField;
	/**
	 * May contain HTML entities, as the sample's &nbsp; padding shows.
	 */
	public String activityDescription;
	public String username;
	
	public ProfessionalModel()
	{
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageDest);
		dest.writeString(avatar);
		dest.writeString(professionalName);
		dest.writeString(imageCount);
		dest.writeString(phone);
		dest.writeString(activityField);
		// Written as is, so any HTML entities go through the parcel unchanged.
		dest.writeString(activityDescription);
		dest.writeString(username);
		
	}
	public static final Parcelable.Creator<ProfessionalModel> CREATOR
	= new Parcelable.Creator<ProfessionalModel>() {
	@Override
	public ProfessionalModel createFromParcel(Parcel in) {
		return new ProfessionalModel(in);
	}

	@Override
	public ProfessionalModel[] newArray(int size) {
		return new ProfessionalModel[size];
	}
	};

	private ProfessionalModel(Parcel in) {
		imageDest = in.readString();
		avatar = in.readString();
		professionalName = in.readString();
		imageCount = in.readString();
		phone = in.readString();
		activityField = in.readString();
		activityDescription = in.readString();
		username = in.readString();
	}
}


//"user_avatar": "NoUserPicture.png",
//"professional_address": "iran",
//"professional_activity_field": "sdfsaf",
//"professional_activity_description": "&nbsp;					",
//"professional_products": {
//    "thumb": "uploads/thumb/2013/08/5a4668220b2485810d3b8099b58d7504.jpg",
//    "desctiption": "3"
//},
//"image_count": "3"
