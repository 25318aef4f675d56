/*
 * Holds the counters and switches that a JSON response carries for impressions and videos, mapped
 * field by field from snake_case keys through Gson's @SerializedName. The getters and setters only
 * read and write the fields, so every value is exactly what was parsed or last set.
 */
package com.fennolor.hacking2019.Model.taskimpresssion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImpressionData {

    /**
     * Balance and totals are Strings while the today counters are Integers, so Gson accepts a
     * quoted or plain number here but needs a JSON number for the Integer fields; any key missing
     * from the response leaves its field null.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("total_impression")
    @Expose
    private String totalImpression;
    @SerializedName("today_impression")
    @Expose
    private Integer todayImpression;
    @SerializedName("total_video")
    @Expose
    private String totalVideo;
    @SerializedName("today_video")
    @Expose
    private Integer todayVideo;
    /**
     * Both enable flags are strings, not booleans, so callers compare them against the text the
     * server sends.
     */
    @SerializedName("is_impression_enable")
    @Expose
    private String isImpressionEnable;
    @SerializedName("is_video_enable")
    @Expose
    private String isVideoEnable;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalImpression() {
        return totalImpression;
    }

    public void setTotalImpression(String totalImpression) {
        this.totalImpression = totalImpression;
    }

    public Integer getTodayImpression() {
        return todayImpression;
    }

    public void setTodayImpression(Integer todayImpression) {
        this.todayImpression = todayImpression;
    }

    public String getTotalVideo() {
        return totalVideo;
    }

    public void setTotalVideo(String totalVideo) {
        this.totalVideo = totalVideo;
    }

    public Integer getTodayVideo() {
        return todayVideo;
    }

    public void setTodayVideo(Integer todayVideo) {
        this.todayVideo = todayVideo;
    }

    public String getIsImpressionEnable() {
        return isImpressionEnable;
    }

    public void setIsImpressionEnable(String isImpressionEnable) {
        this.isImpressionEnable = isImpressionEnable;
    }

    public String getIsVideoEnable() {
        return isVideoEnable;
    }

    public void setIsVideoEnable(String isVideoEnable) {
        this.isVideoEnable = isVideoEnable;
    }

}
