/*
 * Gson reads only status and message from transfer-request/save. With no data field, any data key
 * in the body is skipped, and the outcome of the request rests on status.
 */
package com.fennolor.hacking2019.Model.transferRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of transfer-request/save.
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class WalletReqSetting {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
