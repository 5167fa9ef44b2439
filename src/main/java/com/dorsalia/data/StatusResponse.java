/*
 * Holds the status_code and message values that Gson reads from a JSON reply. It is not
 * Parcelable, so it stays inside the component that parsed it.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status_code")
    @Expose
    private long statusCode;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }
}
