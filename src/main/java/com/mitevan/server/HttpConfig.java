/*
 * Holds the server base address and the endpoint paths that callers add to it to build request
 * URLs, such as HTTPHost + "/mobileapp/checkversion". All fields are public, static and not final,
 * so any code may reassign them, and every URL built afterwards uses the new value.
 */
package com.mitevan.server;

public class HttpConfig {
    /**
     * This has no trailing slash, and every path below starts with "/", so joining them gives a
     * single slash.
     */
    public static String HTTPHost = "https://www.decor-portal.example";
    public static String ProductFilter = "/product/getfilters";
    public static String Product = "/product/index/format/json";

    public static String ProductDetail = "/product/details";

    public static String Project = "/project/list-photo/format/json";
    /**
     * Unlike the other paths, this one ends with "/", so any text appended after it forms a new
     * path segment.
     */
    public static String ProjectDetailJson = "/project/details/format/json/";
    public static String ProjectDetailShareAddress = "/project/details/photoid/";
    public static String ProjectFilter = "/project/getfilters";

    public static String Idea = "/ideabook/list/format/json";
    public static String IdeaFilter = "/fa/ideabook/getfilters";
    public static String IdeaDetail = "/ideabook/show";

    public static String Advice = "/comment/conversations/format/json";
    /**
     * This path differs from AdviceDetail only by the "/format/json" suffix; ProjectDetailJson and
     * ProfessionalProjectJson pair with their own non-JSON paths in the same way.
     */
    public static String AdviceDetailJson = "/comment/conversation/format/json";
    public static String AdviceDetail = "/comment/conversation";
    public static String AdviceFilter = "/comment/getfilters";
    public static String Comment = "/comment/jsoncomments";

    public static String Professionals = "/pro/list/format/json";
    public static String ProfessionalsFilter = "/pro/getfilters";

    public static String ProfessionalDetail = "/fa/profile/index/format/json";
    public static String ProfessionalDetailShareAddress = "/fa/profile/index";
    public static String ProfessionalPosts = "/fa/profile/posts/format/json";
    public static String Search = "/fa/index/search/format/json";
    public static String ProfessionalFollowers = "/fa/profile/mini-follow-list/type/followuser/format/json";
    public static String ProfessionalFollowings = "/fa/profile/mini-follow-list/type/userfollow/format/json";
    public static String ProfessionalProjects = "/project/index/format/json";
    public static String ProfessionalIdeas = "/ideabook/index/format/json";
    public static String ProfessionalProject = "/project/project-details";

    public static String ProfessionalProjectJson = "/project/project-details/format/json";

}
