/*
 * Maps the single mobile_status key of a JSON reply into a nullable Integer, read and replaced
 * only through its getter and setter.
 */
package com.fennolor.hacking2019.Model.transferModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferNumberData {

    @SerializedName("mobile_status")
    @Expose
    private Integer mobileStatus;

    public Integer getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(Integer mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

}
