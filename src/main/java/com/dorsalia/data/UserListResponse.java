/*
 * Gson fills both fields from the keys named in their annotations; a missing key leaves its field
 * null, and the getters return that null unchanged.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of users.
 */
public class UserListResponse {

    @SerializedName("data")
    @Expose
    private List<UserData> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<UserData> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
