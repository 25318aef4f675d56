/*
 * Gson fills the envelope and maps the data key onto the field impressionData, so the Java name
 * differs from the JSON key. Renaming the field changes nothing for parsing, but changing the
 * annotation breaks the mapping. The object is null when the key is missing.
 */
package com.fennolor.hacking2019.Model.taskimpresssion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of impression/save for an impression. The "data" object is read through
 * getImpressionData().
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class ImpressionSetting {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ImpressionData impressionData;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ImpressionData getImpressionData() {
        return impressionData;
    }

}
