/*
 * Read-only Gson model of one stored review answer, with getters only and no constructor beyond
 * the default.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An answer the user gave to a review question. eventReviewPresetQuestionAnswerId is the chosen
 * preset answer, or 0 when the answer is typed text.
 */
public class ReviewUserAnswer {

    @SerializedName("eventReviewPresetQuestionAnswerId")
    @Expose
    private long eventReviewPresetQuestionAnswerId;
    /**
     * Gson leaves answer null when the key is missing from the body.
     */
    @SerializedName("answer")
    @Expose
    private String answer;
    /**
     * Kept as the string the API sends; nothing here parses it as a date.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public long getEventReviewPresetQuestionAnswerId() {
        return eventReviewPresetQuestionAnswerId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
