/*
 * Gson reads four strings by their keys, with question_date going into questionDate. The answer
 * and the status stay null when their keys are missing; only the date field has a format that
 * readers depend on.
 */
package com.fennolor.hacking2019.Model.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One support question. question_date is "yyyy-MM-dd HH:mm:ss"; the adapter splits it at the
 * space, and a null one throws there.
 */
public class HelpGetData {

    @SerializedName("question_date")
    @Expose
    private String questionDate;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("status")
    @Expose
    private String status;

    public String getQuestionDate() {
        return questionDate;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getStatus() {
        return status;
    }

}
