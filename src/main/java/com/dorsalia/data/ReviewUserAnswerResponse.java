/*
 * Gson target for one page of the user's review answers: data holds the answers and meta the
 * paging, each null when its key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the user's review answers.
 */
public class ReviewUserAnswerResponse {

    @SerializedName("data")
    @Expose
    private List<ReviewUserAnswer> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<ReviewUserAnswer> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
