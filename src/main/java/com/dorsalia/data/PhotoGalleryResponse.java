/*
 * Gson target for one page of gallery items: data holds the items and meta the paging over all
 * pages, each null when its key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of gallery photos and videos.
 */
public class PhotoGalleryResponse {

    @SerializedName("data")
    @Expose
    private List<PhotoGallery> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<PhotoGallery> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
