/*
 * Holds the two paging counts that Gson reads from a meta block.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list response: total items over all pages, and the number of pages.
 */
public class Pagination {

    @SerializedName("total")
    @Expose
    private long total;
    /**
     * Gson accepts either key. If a body has both, the one read last wins. For example,
     * {"totalPages": 3} and {"total_pages": 3} both give 3.
     */
    @SerializedName(value = "total_pages", alternate = {"totalPages"})
    @Expose
    private long totalPages;

    public long getTotal() {
        return total;
    }

    public long getTotalPages() {
        return totalPages;
    }
}
