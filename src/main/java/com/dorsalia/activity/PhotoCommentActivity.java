/*
 * Shows the comments on one gallery photo as a paged list and lets the user add a text or GIF
 * comment. onCreate reads the event, photo and membership flag from the intent. initView wires the
 * list, the input and pull-to-refresh, and loadData fetches one page at a time into the shared
 * comments list that the adapter displays. The fields page, totalPage, isRequest and isPullRefresh
 * carry the paging state between the scroll listener, the refresh handler and the request
 * callbacks. A sent comment is placed at the top of the list at once and taken out again if the
 * post fails.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.PhotoCommentAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.data.PhotoGalleryComment;
import com.dorsalia.data.PhotoGalleryCommentResponse;
import com.dorsalia.data.User;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.module.GlideApp;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.OnLoadMoreListener;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MultipartBody;

import timber.log.Timber;

/**
 * Serves both as the adapter's listener and as the refresh handler for the swipe layout.
 */
public class PhotoCommentActivity extends BaseActivity implements PhotoCommentAdapter.AdapterListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.RootView)
    ViewGroup RootView;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;

    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;

    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    @BindView(R.id.imgEmptyState)
    ImageView imgEmptyState;

    @BindView(R.id.imgBackSend)
    ImageView imgBackSend;

    @BindView(R.id.txtGif)
    TextView txtGif;

    @BindView(R.id.LayoutImageComment)
    ViewGroup LayoutImageComment;

    @BindView(R.id.imgComment)
    ImageView imgComment;

    @BindView(R.id.LayoutAddComment)
    View layoutAddComment;

    @BindView(R.id.txtComment)
    EditText txtComment;

    /**
     * Read from the intent extras in onCreate. The event supplies the theme color, and the photo
     * supplies the id sent with every list and post request.
     */
    Event event;
    PhotoGallery photoGallery;
    /**
     * Stays false when the intent has no extras at all, which hides the comment input.
     */
    boolean membership;

    private PhotoCommentAdapter adapter;
    /**
     * The one list shared with the adapter. Loaded pages are appended to it and sent comments are
     * inserted at its head.
     */
    private ArrayList<PhotoGalleryComment> comments = new ArrayList<>();
    /**
     * One-based page to request next. totalPage stays 0 until a response reports it, so no scroll
     * can load more before the first page arrives.
     */
    int page = 1;
    long totalPage = 0;
    int limit = 20;
    /**
     * Passed to the list as its auto load-more threshold.
     */
    int loadMoreThreshold = 2;
    /**
     * Set by a swipe refresh so the response clears the old rows before adding the new first page,
     * and so the center progress bar is not shown as well.
     */
    boolean isPullRefresh = false;
    /**
     * True while a page request is in flight, so scroll events do not start a second one.
     */
    boolean isRequest = false;
    /**
     * The page request in flight, cancelled by a refresh so its rows do not mix with the new first
     * page.
     */
    private Call loadCall;

    int themeColor;

    /**
     * URL of the chosen GIF; an empty string means no image is attached.
     */
    String imageUrlComment = "";
    /**
     * Request code that onActivityResult matches to recognise the GIF picker's result.
     */
    private final static int GIF_RESULT = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_comment);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = bundle.getParcelable("event");
            photoGallery = bundle.getParcelable("photoGallery");
            // The flag defaults to true when extras exist but lack this key.
            membership = bundle.getBoolean("bundle_membership", true);
        }

        initView();
        loadData();
    }

    private void initView() {

        // Non-members can read comments but do not get the input bar.
        if (!membership) {
            layoutAddComment.setVisibility(View.GONE);
        }

        txtToolbarTitle.setText(getString(R.string.photo_comments));

        txtEmptyState.setText(getString(R.string.no_comment_data));
        imgEmptyState.setImageResource(R.mipmap.no_comment);

        adapter = new PhotoCommentAdapter(activity, recyclerView, comments);
        adapter.setListener(this);

        // Load-more fires only when no request is running, the list already has rows and pages
        // remain. For example, with totalPage 3 and page 2 it moves to page 3, and at page 3 it
        // does nothing.
        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView recyclerView) {
                if (!isRequest &&
                        comments.size() != 0 &&
                        page < totalPage) {
                    page = page + 1;
                    loadData();
                }
            }
        });

        String themeColorS;

        // The send button starts grey until there is something to send.
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.grey1));
        imgBackSend.setImageDrawable(drawable);


        // Any failure here, including a missing event or an unparsable color, is caught and leaves
        // the default toolbar color and themeColor at 0.
        try {
            themeColorS = Utils.getParseColor(event.getThemeColor());
            themeColor = Color.parseColor(themeColorS);
            LayoutToolbar.setBackgroundColor(themeColor);
            txtGif.setTextColor(themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkValidComment();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Colors the send button with the theme color when there is text or an attached GIF, and grey
     * otherwise. It runs on each text change and after a GIF is added or removed.
     */
    private void checkValidComment() {
        ColorDrawable drawable;

        if (txtComment.getText().toString().length() > 0 || imageUrlComment.length() > 0) {
            drawable = new ColorDrawable(themeColor);
        } else {
            drawable = new ColorDrawable(getResources().getColor(R.color.grey1));
        }

        imgBackSend.setImageDrawable(drawable);
    }

    /**
     * Requests the current page of comments for this photo, newest first, and merges the result
     * into the list. Both callbacks reset the spinners and flags, and on errors they step the page
     * back so the failed load can be retried.
     */
    private void loadData() {

        // The center progress bar covers only the first load. Refreshes use the swipe indicator,
        // and later pages use the list's load-more footer.
        if (!isPullRefresh && page == 1) {
            progressbar.setVisibility(View.VISIBLE);
        }
        isRequest = true;

        if (comments.size() > 0) {
            recyclerView.setLoadingMore(true);
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("eventGalleryId", String.valueOf(photoGallery.getId()));
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("sort", "-createdAt");


        // The call is kept so that onRefresh can cancel it.
        loadCall = RestClientUtils.get("event-gallery-comments", params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A request cancelled by onRefresh must not touch the flags or the page, which
                // already belong to the new request.
                if (call.isCanceled()) return;
                Timber.e("PHOTO COMMENT Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                progressbar.setVisibility(View.GONE);
                // Rows already loaded stay visible after a failed load; the empty state shows only
                // when nothing was loaded.
                LayoutEmptyState.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                // A failed next page is asked for again on the next scroll.
                if (page > 1) page = page - 1;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (call.isCanceled()) return;
                if (code == 200) {
                    Timber.i("PHOTO COMMENT Fetch JSONObject response:" + response);

                    // Old rows are cleared only once the new first page has arrived, so they stay
                    // on screen during a refresh.
                    if (isPullRefresh) {
                        if (comments != null) {
                            comments.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    Gson gson = new Gson();
                    ArrayList<PhotoGalleryComment> tempList = new ArrayList<>();
                    // A body that does not parse is only logged. The list keeps its rows and
                    // totalPage keeps its last value.
                    try {
                        PhotoGalleryCommentResponse photoGalleryCommentResponse = gson.fromJson(response, PhotoGalleryCommentResponse.class);

                        tempList = new ArrayList<>(photoGalleryCommentResponse.getData());

                        comments.addAll(tempList);

                        totalPage = photoGalleryCommentResponse.getMeta().getPagination().getTotalPages();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (comments.size() > 0) {
                        adapter.setData(comments);
                        adapter.notifyDataSetChanged();
                    }

                    if (comments.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;

                } else {
                    Timber.e("PHOTO COMMENT Failed JSON, code:" + code + ", response:" + response);

                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                    // Same rollback as on a network failure: a failed page 3 returns page to 2, so
                    // the next scroll asks for page 3 again.
                    if (page > 1) page = page - 1;
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    /**
     * Opens the GIF picker, whose choice comes back through onActivityResult.
     */
    @OnClick(R.id.txtGif)
    public void onGif() {
        Intent intent = new Intent(activity, com.ixdarex.activity.MainActivity.class);
        startActivityForResult(intent, GIF_RESULT);
    }

    /**
     * Drops the attached GIF, hides its preview and updates the send button color.
     */
    @OnClick(R.id.imgCloseImage)
    public void onCloseImage() {
        imageUrlComment = "";
        LayoutImageComment.setVisibility(View.GONE);
        checkValidComment();
    }

    /**
     * Adds the comment to the list before the server confirms it, then posts it. Nothing happens
     * when both the text and the GIF are empty.
     */
    @OnClick(R.id.LayoutSend)
    public void onSend() {

        // Both values are read before the input is cleared at the end of this method, and the
        // callbacks use these copies.
        String imageUrl = imageUrlComment;
        String commentS = txtComment.getText().toString();

        if (commentS.length() == 0 && imageUrl.length() == 0) {
            return;
        }

        Utils.hideAllSoftKeyboard(RootView, true);

        //SHOW MANUAL COMMENT
        User user = new User();
        // The local row shows the current user's profile data and timestamps made on the device.
        user.setData(MainApp.getUserData());

        PhotoGalleryComment photoGalleryComment = new PhotoGalleryComment();
        photoGalleryComment.setUser(user);
        photoGalleryComment.setUserId(MainApp.getCurrentUserId());
        photoGalleryComment.setComment(commentS);
        photoGalleryComment.setGiphyUrl(imageUrl);
        photoGalleryComment.setEventGalleryId(photoGallery.getId());
        photoGalleryComment.setCreatedAt(Utils.getFormattedEventDate(new Date()));
        photoGalleryComment.setUpdatedAt(Utils.getFormattedEventDate(new Date()));

        // Index 0 matches the newest-first order of the loaded pages.
        comments.add(0, photoGalleryComment);
        adapter.setData(comments);
        adapter.notifyDataSetChanged();

        if (comments.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
        } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }

        //SHOW END

        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventGalleryId", String.valueOf(photoGallery.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                .addFormDataPart("comment", commentS)
                .addFormDataPart("giphyUrl", imageUrl)
                .build();

        // A failed post takes the local copy out of the list again.
        RestClientUtils.post(activity, "event-gallery-comments", postBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SEND COMMENT Failed String, response:" + e);
                onSendFailed(photoGalleryComment, commentS);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == 200 || code == 201) {
                    Timber.i("SEND COMMENT Fetch JSONObject response:" + response);
                } else {
                    Timber.e("SEND COMMENT Failed JSON, code:" + code + ", response:" + response);
                    onSendFailed(photoGalleryComment, commentS);
                }
            }
        });

        // The input is cleared right away without waiting for the post result. onCloseImage also
        // clears the GIF and turns the send button grey.
        txtComment.setText("");
        onCloseImage();
    }

    /**
     * A comment that was not posted leaves the list, and its text goes back to the input.
     */
    private void onSendFailed(PhotoGalleryComment photoGalleryComment, String commentS) {
        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
        // Removes the same object that onSend inserted.
        comments.remove(photoGalleryComment);
        adapter.setData(comments);
        adapter.notifyDataSetChanged();
        LayoutEmptyState.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
        txtComment.setText(commentS);
    }

    @Override
    public void onSelect(PhotoGalleryComment photoGalleryComment) {

    }

    /**
     * Starts over from page 1 and cancels any page request still in flight.
     */
    @Override
    public void onRefresh() {
        isPullRefresh = true;
        page = 1;
        totalPage = 0;
        if (loadCall != null) loadCall.cancel();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String url = "";

        if (requestCode == GIF_RESULT && resultCode == RESULT_OK) {
            // A missing result intent or URI throws here and leaves url empty, so nothing is
            // attached.
            try {
                url = data.getData().toString();
            } catch (Exception e) {
            }

            if (url.length() > 0) {
                imageUrlComment = url;

                LayoutImageComment.setVisibility(View.VISIBLE);
                GlideApp.with(activity)
                    .load(url)
                    .into(imgComment);
            }

            // Runs even when no URL came back, so the send button reflects the current state.
            checkValidComment();
        }
    }
}
