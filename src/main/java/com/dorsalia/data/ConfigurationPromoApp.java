/*
 * Pairs a display label with an Android package name from the configuration. Nothing here checks
 * that the package name is valid or installed.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A menu entry that opens the store page of another app.
 */
public class ConfigurationPromoApp {
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("package_name")
    @Expose
    private String packageName;

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
