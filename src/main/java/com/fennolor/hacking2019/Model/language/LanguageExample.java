/*
 * Gson maps languages/get into the envelope and a List of LanguageData. getData() returns the
 * field itself rather than a copy, so the in-place reversal also changes what every later
 * getData() call on this object returns.
 */
package com.fennolor.hacking2019.Model.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of languages/get. The list is reversed in place by MainActivity.
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class LanguageExample {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<LanguageData> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LanguageData> getData() {
        return data;
    }

}
