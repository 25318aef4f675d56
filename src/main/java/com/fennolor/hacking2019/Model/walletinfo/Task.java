/*
 * Holds per-task counters read by Gson from JSON: for ad clicks, impressions and videos, a running
 * total, a count for today and an enable flag each, plus two check-in day counts. Totals and flags
 * are Strings, while today counts and the checked-in day count are Integers, so code using them
 * must parse the former and null-check the latter. Getters and setters pass values through
 * unchanged.
 */
package com.fennolor.hacking2019.Model.walletinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Task {

    /**
     * total_click is text, so it must be converted, for example with Integer.parseInt, before it
     * can be compared with todayClick; that conversion fails on an empty or non-numeric value.
     */
    @SerializedName("total_click")
    @Expose
    private String totalClick;
    /**
     * Left null when the key is absent, so unboxing it to an int throws.
     */
    @SerializedName("today_click")
    @Expose
    private Integer todayClick;
    @SerializedName("is_adsclick_enable")
    @Expose
    private String isAdsclickEnable;
    @SerializedName("total_impression")
    @Expose
    private String totalImpression;
    @SerializedName("today_impression")
    @Expose
    private Integer todayImpression;
    @SerializedName("is_impression_enable")
    @Expose
    private String isImpressionEnable;
    @SerializedName("total_video")
    @Expose
    private String totalVideo;
    @SerializedName("today_video")
    @Expose
    private Integer todayVideo;
    /**
     * Like the other two enable flags, a string whose exact text decides any check made on it.
     */
    @SerializedName("is_video_enable")
    @Expose
    private String isVideoEnable;
    /**
     * The two check-in keys differ in type: total_days_check_in is a String while
     * total_days_checked_in is an Integer, so they cannot be compared without converting one side.
     */
    @SerializedName("total_days_check_in")
    @Expose
    private String totalDaysCheckIn;
    @SerializedName("total_days_checked_in")
    @Expose
    private Integer totalDaysCheckedIn;

    public String getTotalClick() {
        return totalClick;
    }

    public void setTotalClick(String totalClick) {
        this.totalClick = totalClick;
    }

    public Integer getTodayClick() {
        return todayClick;
    }

    public void setTodayClick(Integer todayClick) {
        this.todayClick = todayClick;
    }

    public String getIsAdsclickEnable() {
        return isAdsclickEnable;
    }

    public void setIsAdsclickEnable(String isAdsclickEnable) {
        this.isAdsclickEnable = isAdsclickEnable;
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

    public String getIsImpressionEnable() {
        return isImpressionEnable;
    }

    public void setIsImpressionEnable(String isImpressionEnable) {
        this.isImpressionEnable = isImpressionEnable;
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

    public String getIsVideoEnable() {
        return isVideoEnable;
    }

    public void setIsVideoEnable(String isVideoEnable) {
        this.isVideoEnable = isVideoEnable;
    }

    public String getTotalDaysCheckIn() {
        return totalDaysCheckIn;
    }

    public void setTotalDaysCheckIn(String totalDaysCheckIn) {
        this.totalDaysCheckIn = totalDaysCheckIn;
    }

    public Integer getTotalDaysCheckedIn() {
        return totalDaysCheckedIn;
    }

    public void setTotalDaysCheckedIn(Integer totalDaysCheckedIn) {
        this.totalDaysCheckedIn = totalDaysCheckedIn;
    }

}
