/*
 * Gson reads user_id into userId as a String, so a numeric id arrives as its text.
 */
package com.fennolor.hacking2019.Model.forgotpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user id of the number given, passed on to the reset screen.
 */
public class ForgotData {

    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

}
