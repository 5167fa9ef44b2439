/*
 * Fills a RecyclerView with one image per GifResult. Each row inflates an item layout, and its
 * holder binds the ImageView through ButterKnife. Binding a row loads the tiny GIF url of that
 * item's first media entry into the view through Glide. The list set by setData drives both the
 * item count and which item each position binds.
 */
package com.ixdarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.mobile.R;
import com.dorsalia.module.GlideApp;
import com.ixdarex.data.GifResult;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<GifResult> arrData;
    private final RecyclerView mRecyclerView;

    public ImageAdapter(Context context, RecyclerView mRecyclerView, ArrayList<GifResult> arrData) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        setData(arrData);
    }

    /**
     * A null list is replaced with an empty one, so getItemCount and onBindViewHolder never
     * dereference null. A non-null list is kept by reference, not copied, so later edits the
     * caller makes to it show up here.
     */
    public void setData(ArrayList<GifResult> arrData) {
        if (arrData == null) {
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = arrData;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.tenor_layout_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GifResult data = arrData.get(position);
        String path = "";
        // Any exception along this chain is swallowed and leaves path empty, for example when
        // media is null or media is empty. The row then relies on the gallery placeholder, which
        // is set for both loading and error.
        try {
            path = data.getMedia().get(0).getTinygif().getUrl();
        } catch (Exception e) {
        }
        GlideApp.with(context)
                .load(path)
                .placeholder(R.mipmap.gallery_placeholder)
                .error(R.mipmap.gallery_placeholder)
                .into(holder.imgPicture);

    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any animation still running on the image once its row leaves the window.
        holder.imgPicture.clearAnimation();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPicture)
        ImageView imgPicture;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
