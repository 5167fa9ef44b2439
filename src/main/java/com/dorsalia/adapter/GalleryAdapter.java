/*
 * Binds PhotoGallery items into a TwoWayView grid laid out by SpannableGridLayoutManager. Each
 * position gets a row and column span from a repeating pattern and shows either a video player or
 * a Glide-loaded image. patternType picks the span cycle: 14 positions long for VIDEO_PATTERN and
 * 11 for anything else. setData and setPatternType only change fields, so the caller must notify
 * the adapter for the grid to redraw. SimpleViewHolder carries the bound views and a one-shot
 * start helper for its video player.
 */
package com.dorsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.PhotoGallery;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.module.GlideApp;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.SimpleViewHolder> {

    private final Context context;
    private final TwoWayView mRecyclerView;
    /**
     * Caller's list by reference, never null after setData; both getItemCount and onBindViewHolder
     * read it.
     */
    private ArrayList<PhotoGallery> arrData;
    public final static String IMAGE_PATTERN = "image_pattern";
    public final static String VIDEO_PATTERN = "video_pattern";
    /**
     * Only an equals match against VIDEO_PATTERN is checked, so any other string, including
     * IMAGE_PATTERN, selects the 11-item cycle. A null value would throw at bind time.
     */
    private String patternType = IMAGE_PATTERN;

    public GalleryAdapter(Context context, TwoWayView recyclerview, ArrayList<PhotoGallery> data) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(data);
    }

    /**
     * Takes effect the next time each item is bound; items already on screen keep their spans
     * until rebound.
     */
    public void setPatternType(String type){
        this.patternType = type;
    }

    public void setData(ArrayList<PhotoGallery> array) {
        if (array == null) {
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = array;
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates without attaching, as RecyclerView requires. Passing parent still gives the
        // item layout params from the grid, which onBindViewHolder then casts.
        View view = layoutInflater.inflate(R.layout.gallery_item, parent, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {

        final View itemView = holder.itemView;
        PhotoGallery new_data = arrData.get(position);

        int colSpan, rowSpan;
        // The cast holds only while the grid uses SpannableGridLayoutManager; any other layout
        // manager would make it throw ClassCastException.
        SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();

        if(patternType.equals(VIDEO_PATTERN)){

            // Span layout repeats every 14 items
            int x = position % 14;
            // Example: position 17 gives 17 % 14 = 3, a 1x1 cell; position 18 gives 4, a tile 3
            // rows tall and 4 columns wide.
            switch (x) {
                case 0:
                    rowSpan = 3;
                    colSpan = 4;
                    break;
                case 1:
                    rowSpan = 2;
                    colSpan = 3;
                    break;
                case 2:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 3:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 4:
                    rowSpan = 3;
                    colSpan = 4;
                    break;
                case 5:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 6:
                    rowSpan = 2;
                    colSpan = 3;
                    break;
                case 7:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 8:
                    rowSpan = 3;
                    colSpan = 4;
                    break;
                case 9:
                    rowSpan = 2;
                    colSpan = 2;
                    break;
                case 10:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 11:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 12:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 13:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                // Since x stays within 0..13 for non-negative positions, this branch only
                // guarantees both spans are assigned before use.
                default:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
            }

        } else {

            // Span layout repeats every 11 items
            int x = position % 11;
            // Example: position 15 gives 15 % 11 = 4, a tile 2 rows by 3 columns; position 17
            // gives 6, a 2 by 2 tile.
            switch (x) {
                case 0:
                    rowSpan = 2;
                    colSpan = 3;
                    break;
                case 1:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 2:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 3:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 4:
                    rowSpan = 2;
                    colSpan = 3;
                    break;
                case 5:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 6:
                    rowSpan = 2;
                    colSpan = 2;
                    break;
                case 7:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 8:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 9:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                case 10:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
                default:
                    rowSpan = 1;
                    colSpan = 1;
                    break;
            }
        }

        // Writes the params back only when a span differs, which avoids a layout request on every
        // rebind of a holder that already has the right spans.
        if (lp.rowSpan != rowSpan || lp.colSpan != colSpan) {
            lp.rowSpan = rowSpan;
            lp.colSpan = colSpan;
            itemView.setLayoutParams(lp);
        }

        // Holders are reused, so both views are hidden first. Otherwise a holder that last showed
        // a video could keep its player visible over an image item.
        holder.imgPicture.setVisibility(View.GONE);
        holder.jcVideoPlayer.setVisibility(View.GONE);

        // type 1 is a video
        if(new_data.getType() == 1L){
            holder.jcVideoPlayer.setVisibility(View.VISIBLE);
            // Only prepares the player with the item URL; playback is started separately, as
            // startVideoPlayer does through the start button.
            holder.jcVideoPlayer.setUp(new_data.getUrl(), 1, "");

        } else {
            // Loads through the application instance rather than an activity, so the request is
            // not bound to a screen's lifecycle. The placeholder also shows if the load fails.
            GlideApp.with(MainApp.getInstance())
                    .load(new_data.getUrl())
                    .placeholder(R.mipmap.gallery_placeholder)
                    .error(R.mipmap.gallery_placeholder)
                    .into(holder.imgPicture);
            holder.imgPicture.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the live list, so items added to it after setData are included at the next layout
        // pass.
        return arrData.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPicture)                      ImageView imgPicture;
        @BindView(R.id.videoplayer)                     JCVideoPlayerStandard jcVideoPlayer;

        /**
         * Starts true for each new holder and becomes false after the first start, so
         * startVideoPlayer clicks the start button at most once per holder, even after the holder
         * is rebound to another position.
         */
        private boolean needStart = true;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Must run before jcVideoPlayer is used on the next line, since the bound fields are
            // null until then.
            ButterKnife.bind(this, itemView);

            // Set VideoPlayer Settings
            jcVideoPlayer.loop = true;

        }

        public JCVideoPlayerStandard getJcVideoPlayer() { return jcVideoPlayer; }

        public void startVideoPlayer() {
            // The null check covers a holder whose bindings were cleared. performClick goes
            // through the player's own start-button handling rather than a direct play call.
            if(jcVideoPlayer != null && needStart){
                jcVideoPlayer.startButton.performClick();
                needStart = false;
            }
        }
    }
}
