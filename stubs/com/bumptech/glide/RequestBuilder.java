// Stand-in for Glide (com.bumptech.glide), which no registry serves: an image request that Picasso loads into an ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RequestBuilder<TranscodeType> {

    private final Context context;
    private final String url;
    private int placeholderId;
    private int errorId;

    public RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    /**
     * Only placeholder and error by resource id are kept here, and into returns nothing, unlike
     * Glide, whose into gives back the view target.
     */
    public void into(ImageView view) {
        Picasso picasso = Picasso.with(context);
        if (url == null || url.trim().isEmpty()) {
            // Nothing to load: drop any load still pending for this view and show the error
            // image, else the placeholder, else nothing.
            picasso.cancelRequest(view);
            if (errorId != 0) {
                view.setImageResource(errorId);
            } else if (placeholderId != 0) {
                view.setImageResource(placeholderId);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        RequestCreator request = picasso.load(url);
        if (placeholderId != 0) {
            request.placeholder(placeholderId);
        }
        if (errorId != 0) {
            request.error(errorId);
        }
        request.into(view);
    }
}
