/*
 * Gson fills title and description from the keys of the same names. Either one is null when its
 * key is missing, and the description holds markup rather than plain text.
 */
package com.fennolor.hacking2019.Model.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question and its answer; the description is shown as HTML.
 */
public class FAQData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
