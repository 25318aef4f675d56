/*
 * Gson model for an install-task payload that maps the JSON keys balance, total_click, today_click
 * and is_adsclick_enable to fields with plain getters and setters. today_click is an Integer,
 * while the others, counts included, stay Strings.
 */
package com.fennolor.hacking2019.Model.InstallTask;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstallData
{
@SerializedName("balance")
@Expose
private String balance;
@SerializedName("total_click")
@Expose
private String totalClick;
/**
 * Boxed Integer: an absent or null JSON value leaves it null, so callers that unbox it must check
 * first.
 */
@SerializedName("today_click")
@Expose
private Integer todayClick;
@SerializedName("is_adsclick_enable")
@Expose
private String isAdsclickEnable;

public String getBalance() {
return balance;
}

public void setBalance(String balance) {
this.balance = balance;
}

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

}
