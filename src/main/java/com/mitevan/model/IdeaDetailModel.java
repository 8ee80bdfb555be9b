/*
 * Plain data holder for one idea detail: user fields, name, comment count, date, description and
 * an objects list that stays null until a caller assigns it.
 */
package com.mitevan.model;

import java.util.ArrayList;

public class IdeaDetailModel extends BaseModel
{	
	/* "id": 291,
        "name": "\u0644\u0644\u0644\u06cc\u0644\u06cc\u0644\u06cc\u0644",
        "comments": "0",
        "user_avatar": "upload/avatar/46452b1e5a28aa5c93475a6c558695d2.jpg",
        "date": "5 \u0645\u0627\u0647 \u067e\u06cc\u0634",
        "description": "",
        "objects": [

        ]*/
	public String userAvatar;
	public String username;
	public String userDisplayName;
	public String description;
	public String ideabookName;
	public String commentNo;	
	public String date;
	public ArrayList<IdeaDetaiObjectslModel> objects;
}
