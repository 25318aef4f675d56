/*
 * Gson copies eight keys of the register reply into String fields, with the same names as
 * LoginData but no status. Numeric JSON values arrive as their text, so any arithmetic needs a
 * parse first, and a missing key leaves its field null.
 */
package com.fennolor.hacking2019.Model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user just registered.
 *
 * transfer_mobile_no is null until a number is saved. Callers store "" + it, so a null is
 * kept as the text "null", which Adapter_Wallet reads as no number. It is a String, so a
 * number sent as a JSON number is kept digit for digit.
 */
public class RegistrationData {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    /**
     * The pin is text, so leading zeros in a quoted value are kept.
     */
    @SerializedName("my_pin")
    @Expose
    private String myPin;
    @SerializedName("parent_id")
    @Expose
    private String parentId;
    /**
     * The balance stays as the text sent: a JSON number written as 0.00 arrives as "0.00", not as
     * a float.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("transfer_mobile_no")
    @Expose
    private String transferMobileNo;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getMyPin() {
        return myPin;
    }

    public String getParentId() {
        return parentId;
    }

    public String getBalance() {
        return balance;
    }

    public String getTransferMobileNo() {
        return transferMobileNo;
    }

}
