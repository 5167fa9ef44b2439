/*
 * Gson reads only meta from the body, since no field maps data, and it ignores any other keys.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of the user's survey answers; only its paging is read.
 */
public class SurveyUserAnswerResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }
}
