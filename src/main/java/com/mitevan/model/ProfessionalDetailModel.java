package com.mitevan.model;

/**
 * Sample values can be the literal text "null" rather than JSON null, so a non-null field does not
 * always hold a real value.
 */
public class ProfessionalDetailModel extends BaseModel{

	/* "user_avatar": "",
        "displayname": "",
        "professional_location": "web",
        "professional_city": "1324",
        "professional_website": "http://ir.pinterest.com/",
        "professional_googleplus": "null",
        "professional_facebook": "https://instapaper.com/u",
        "professional_twitter": "http://twitpic.com/",
        "professional_linkedin": "http://www.linkedin.com/nhome/",
        "phone": "98",
        "ceo": "م",
        "address:": "آ",
        "specialty_services": "ش",
        "servic_area": "س",
        "licences_and_standards": "ق",
        "firm_history": "ل",
        "produc_name": "ا",
        "activity_descrip": "sasfs"*/
	public String userAvatar;
	public String displayName;
	public String email;
	public String phone;
	public String ceo;
	public String address;
	public String specialityServices;
	public String servicesArea;
	/**
	 * Keeps the snake_case of its JSON key, unlike the other fields.
	 */
	public String licences_and_standards;
	public String establishmentPlace;
	public String activities;
	public String username;
	public String activityDescription;
	public String website;

}
