/*
 * Gson reads content_id and content_title into the camel-case fields. The id is boxed, so a
 * missing key leaves it null rather than 0.
 */
package com.fennolor.hacking2019.Model.SingleInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related article, by id and title.
 */
public class SingleRelated {

    @SerializedName("content_id")
    @Expose
    private Integer contentId;
    @SerializedName("content_title")
    @Expose
    private String contentTitle;

    public Integer getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

}
