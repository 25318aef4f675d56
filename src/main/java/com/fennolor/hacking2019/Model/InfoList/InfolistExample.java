/*
 * Gson reads the whole info-list/get body into this class: the status and message envelope, the
 * items array and the related array, each by the key in its annotation. Both collections are plain
 * arrays, so they are read by index and length rather than through List methods. A present but
 * empty array gives length 0, which is not the same as the null of a missing key.
 */
package com.fennolor.hacking2019.Model.InfoList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of info-list/get: the category's items as an array and one related item per other
 * category. Both arrays are null when their key is absent.
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class InfolistExample {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private InfolistData[] data;
    @SerializedName("related_category")
    @Expose
    private InfoRelated_category[] related_category;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public InfolistData[] getData() {
        return data;
    }

    public InfoRelated_category[] getRelated_category() {
        return related_category;
    }

}
