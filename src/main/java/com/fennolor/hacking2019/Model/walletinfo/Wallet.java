/*
 * Holds the point and withdrawal figures Gson reads from JSON: the two point values as Strings and
 * the two withdrawal values as nullable Integers, with plain getters and setters.
 */
package com.fennolor.hacking2019.Model.walletinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wallet {

    /**
     * Text, so any sum with other point values needs parsing first.
     */
    @SerializedName("current_point")
    @Expose
    private String currentPoint;
    @SerializedName("total_point")
    @Expose
    private String totalPoint;
    /**
     * pending_withdrawal and total_withdrawal must be JSON numbers for Gson to fill these Integer
     * fields; a missing key leaves null.
     */
    @SerializedName("pending_withdrawal")
    @Expose
    private Integer pendingWithdrawal;
    @SerializedName("total_withdrawal")
    @Expose
    private Integer totalWithdrawal;

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public Integer getPendingWithdrawal() {
        return pendingWithdrawal;
    }

    public void setPendingWithdrawal(Integer pendingWithdrawal) {
        this.pendingWithdrawal = pendingWithdrawal;
    }

    public Integer getTotalWithdrawal() {
        return totalWithdrawal;
    }

    public void setTotalWithdrawal(Integer totalWithdrawal) {
        this.totalWithdrawal = totalWithdrawal;
    }

}
