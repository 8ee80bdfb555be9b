/*
 * Holds one image path and its desctiption text for an idea detail's list of objects.
 */
package com.mitevan.model;

public class IdeaDetaiObjectslModel extends BaseModel {

	/*
	 * {                       
                        "image": "thumb/Hijk-R-Hind.jpg",
                        "desctiption": "descrip"                                
                    }*/
	public String image;
	public String desctiption;
	
}
