/*
 * Pairs one page of floor plans with the paging over all pages. data holds this page's plans and
 * meta the paging, each null when its key is missing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of floor plans.
 */
public class FloorPlanResponse {

    @SerializedName("data")
    @Expose
    private List<FloorPlan> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<FloorPlan> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
