/*
 * Gson reads one key, status, into a String; a missing key leaves it null, which is not "Active".
 */
package com.fennolor.hacking2019.Model.walletinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's profile inside wallet-task/get (key "profle"). status "Active" lets the wallet
 * and the tasks open.
 */
public class Profile {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

}
