/*
 * Gson maps the envelope and the data list by their annotated keys. Reading entry 0 needs the list
 * to be both present and non-empty: a missing data key leaves the field null, while an empty array
 * gives a list with no first entry.
 */
package com.fennolor.hacking2019.Model.about_us;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the cms/* endpoints: a list whose first entry's description callers read.
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class AboutSetting {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<AboutData> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AboutData> getData() {
        return data;
    }

}
