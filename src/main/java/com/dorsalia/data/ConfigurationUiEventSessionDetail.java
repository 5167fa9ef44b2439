/*
 * Holds the see_all_comment_type setting as a raw string; nothing restricts it to the two values,
 * and a missing key leaves null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How the session screen links to all comments: "label" or "button".
 */
public class ConfigurationUiEventSessionDetail {
    @SerializedName("see_all_comment_type")
    @Expose
    private String seeAllCommentType;

    public String getSeeAllCommentType() {
        return seeAllCommentType;
    }
}
