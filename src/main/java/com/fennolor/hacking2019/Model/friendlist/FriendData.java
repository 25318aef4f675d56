/*
 * Gson fills the three strings by their keys, with mobile_no going into mobileNo. The status is
 * kept as the server's text with no mapping to codes, and any missing key leaves its field null.
 */
package com.fennolor.hacking2019.Model.friendlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One referred user. All three are shown with setText, so they are strings.
 */
public class FriendData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getStatus() {
        return status;
    }

}
