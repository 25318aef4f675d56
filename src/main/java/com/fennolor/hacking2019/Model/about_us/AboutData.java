/*
 * Gson fills the single description field from the key of the same name, leaving it null when
 * absent.
 */
package com.fennolor.hacking2019.Model.about_us;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cms entry: a text, or a URL for terms and privacy policy.
 */
public class AboutData {

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

}
