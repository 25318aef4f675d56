/*
 * Gson model for a settings payload holding the support email, referral settings, the ad type and
 * a nested AdsList, each mapped from a snake_case JSON key by @SerializedName. Every field has a
 * plain getter and setter. All values are Strings except ads_list, which Gson parses into an
 * AdsList object, and any key absent from the JSON leaves its field null.
 */
package com.fennolor.hacking2019.Model.TandC;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingData {
    @SerializedName("support_email")
    @Expose
    private String supportEmail;

    /**
     * The flag and the point count arrive as Strings, so callers compare or parse text rather than
     * read a boolean or number.
     */
    @SerializedName("is_refer_code")
    @Expose
    private String isReferCode;
    @SerializedName("referral_point")
    @Expose
    private String referralPoint;
    @SerializedName("referral_message")
    @Expose
    private String referralMessage;

    @SerializedName("app_ads_type")
    @Expose
    private String appAdsType;

    /**
     * Nested object parsed with AdsList's own mappings; null when the JSON has no ads_list.
     */
    @SerializedName("ads_list")
    @Expose
    private AdsList adsList;

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getIsReferCode() {
        return isReferCode;
    }

    public void setIsReferCode(String isReferCode) {
        this.isReferCode = isReferCode;
    }

    public String getReferralPoint() {
        return referralPoint;
    }

    public void setReferralPoint(String referralPoint) {
        this.referralPoint = referralPoint;
    }

    public String getReferralMessage() {
        return referralMessage;
    }

    public void setReferralMessage(String referralMessage) {
        this.referralMessage = referralMessage;
    }

    public String getAppAdsType() {
        return appAdsType;
    }

    public void setAppAdsType(String appAdsType) {
        this.appAdsType = appAdsType;
    }

    public AdsList getAdsList() {
        return adsList;
    }

    public void setAdsList(AdsList adsList) {
        this.adsList = adsList;
    }

}
