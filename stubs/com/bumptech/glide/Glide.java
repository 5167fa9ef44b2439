// Stand-in for Glide (com.bumptech.glide), which no registry serves: the entry point; loading is handed on to Picasso.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
