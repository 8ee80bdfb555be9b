/*
 * Plain holder of project and photo details with no Parcelable support; its tag and
 * otherPhotosInProject lists start as null and must be assigned before use.
 */
package com.mitevan.model;

import java.util.ArrayList;

public class ProjectDetailModel extends BaseModel {
    public String username;
    public String userAvatar;
    public String realUsername;
    public String projectStyle;
    public String locations;
    public String projectTitle;
    public String photoTitle;
    public String projectDescription;
    public String photoDescription;
    public String mainImage;
    public ArrayList<String> tag;
    public String projectUrl;
    public String photoInIdeas;
    public String photoInComments;
    public ArrayList<ProjectImageModel> otherPhotosInProject;
    public String keywords;
}
