/*
 * Gson maps the faqs/get body into the envelope and a List of FAQData, one per question, in the
 * order the server sends them. An empty array gives an empty list, while a missing key gives null.
 */
package com.fennolor.hacking2019.Model.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of faqs/get.
 *
 * Envelope of the reply: status is the body's own code (callers compare it with 200, so a
 * missing status unboxes to a NullPointerException), message the server's text.
 */
public class FAQSetting {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<FAQData> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FAQData> getData() {
        return data;
    }

}
