/*
 * Gson fills the four fields from the JSON keys named in the annotations. The no-argument
 * constructor lets both Gson and the adapter create an instance, and nothing sets a field
 * afterwards because there are no setters.
 */
package com.fennolor.hacking2019.Model.InfoList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of info-list/get. NewInfoListAdapter builds a blank one as its loading footer, so
 * every field of that one is null. The id is boxed: callers call toString() on it.
 */
public class InfolistData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("category_title")
    @Expose
    private String category_title;
    @SerializedName("content_title")
    @Expose
    private String content_title;
    @SerializedName("main_image")
    @Expose
    private String main_image;

    public InfolistData() {
    }

    public Integer getId() {
        return id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public String getContent_title() {
        return content_title;
    }

    public String getMain_image() {
        return main_image;
    }

}
