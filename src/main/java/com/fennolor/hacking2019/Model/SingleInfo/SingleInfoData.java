/*
 * Gson maps the id, title, HTML description and related list of one article by the annotated keys;
 * the JSON key content_title lands in contentTitle. The related list is null when its key is
 * absent and an empty list when the server sends an empty array.
 */
package com.fennolor.hacking2019.Model.SingleInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One article: description is HTML, related the other articles of its category.
 */
public class SingleInfoData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("content_title")
    @Expose
    private String contentTitle;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("related")
    @Expose
    private List<SingleRelated> related;

    public Integer getId() {
        return id;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<SingleRelated> getRelated() {
        return related;
    }

}
