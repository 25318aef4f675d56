/*
 * Gson maps network/get into the envelope and a List of FriendData, one per referred user, kept in
 * the server's order. An empty array arrives as an empty list; only a missing data key gives null.
 */
package com.fennolor.hacking2019.Model.friendlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of network/get, the users this user referred.
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class FriendSetting {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<FriendData> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FriendData> getData() {
        return data;
    }

}
