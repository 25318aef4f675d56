/*
 * Gson maps an id and a title from one element of the related_category array; both fields are
 * boxed or nullable, so a missing key leaves null.
 */
package com.fennolor.hacking2019.Model.InfoList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related category entry of info-list/get; its id opens that entry as an article.
 */
public class InfoRelated_category {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
