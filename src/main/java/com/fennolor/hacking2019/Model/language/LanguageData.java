/*
 * Gson reads title and short_code into two strings. Because the match on the title is exact, a
 * change of case or spacing on the server stops it matching.
 */
package com.fennolor.hacking2019.Model.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language: its English title, which Adapter_Language matches exactly, and its code.
 */
public class LanguageData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("short_code")
    @Expose
    private String shortCode;

    public String getTitle() {
        return title;
    }

    public String getShortCode() {
        return shortCode;
    }

}
