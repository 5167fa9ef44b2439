/*
 * Static holder with a private constructor; with simply returns Glide.with for the given context,
 * so requests behave exactly like direct Glide calls.
 */
package com.dorsalia.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry point to Glide for requests with a placeholder and an error image. No Glide
 * annotation processor runs, so it hands on to Glide's own RequestManager.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
