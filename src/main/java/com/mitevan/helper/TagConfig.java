/*
 * Holds the log tag string that ProjectsListAdapter passes to Log.d.
 */
package com.mitevan.helper;

public class TagConfig {
    public static String TAG = "MITEVAN_TAG";
}
