/*
 * Holds one entry of the withdrawal history as Gson fills it from the JSON keys named in each
 * @SerializedName; the class has getters only, so nothing in it changes after parsing.
 */
package com.fennolor.hacking2019.Model.withdrawalmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal request. Amounts are strings, as the app sent them (they may hold a
 * fraction); reason is null until a request is refused.
 */
public class WithDrawalData {

    /**
     * Every value stays the text the reply carried, and a key absent from the reply leaves its
     * field null, so any getter here may return null.
     */
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("charge_amount")
    @Expose
    private String chargeAmount;
    @SerializedName("request_date")
    @Expose
    private String requestDate;
    @SerializedName("reason")
    @Expose
    private String reason;

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getReason() {
        return reason;
    }

}
