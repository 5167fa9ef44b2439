/*
 * Shows the comments of one event session as a paged, pull-to-refresh list, and lets the user post
 * a text or GIF comment to it. onCreate reads the event and session from the intent extras, sets
 * up the views, and calls loadData for page 1. Scrolling near the end raises page and calls
 * loadData again. onRefresh, and a matching ForumCommentEvent, reset paging and reload. Loaded
 * rows go into the comments list that the adapter draws. onSend puts a comment into that list
 * before its POST, and onSendFailed takes it back out. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.dorsalia.adapter.CommentAdapter;
import com.dorsalia.data.Comment;
import com.dorsalia.data.CommentResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.User;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.ForumLoadEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ForumCommentActivity extends BaseActivity implements CommentAdapter.AdapterListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code that onActivityResult matches to pick out the GIF picker's result.
     */
    private final static int GIF_RESULT = 1111;

    @BindView(R.id.RootView)            ViewGroup RootView;
    @BindView(R.id.txtToolbarTitle)     TextView txtToolbarTitle;
    @BindView(R.id.recyclerView)        SimpleRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)         CrystalPreloader progressbar;
    @BindView(R.id.LayoutToolbar)       ViewGroup LayoutToolbar;
    // empty state
    @BindView(R.id.LayoutEmptyState)    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)       TextView txtEmptyState;
    @BindView(R.id.imgEmptyState)       ImageView imgEmptyState;
    // comment section
    @BindView(R.id.txtGif)              TextView txtGif;
    @BindView(R.id.LayoutImageComment)  ViewGroup LayoutImageComment;
    @BindView(R.id.imgComment)          ImageView imgComment;
    @BindView(R.id.LayoutAddComment)    View LayoutAddComment;
    @BindView(R.id.txtComment)          EditText txtComment;
    @BindView(R.id.imgBackSend)         ImageView imgBackSend;


    // extra section
    private CommentAdapter adapter;
    /**
     * The one list shared with the adapter. loadData appends each page to it, a successful refresh
     * empties it first, and onSend and onSendFailed add and remove local rows.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    /**
     * Page number sent with the next request, starting at 1. It only advances while it is below
     * totalPage, so with totalPage 3 the pages asked for are 1, 2 and 3.
     */
    int page = 1;
    /**
     * Total page count from the last parsed response. It is 0 until then, which keeps load-more
     * from firing.
     */
    long totalPage = 0;
    int limit = 20;
    /**
     * Passed to the list as its auto load-more threshold.
     */
    int loadMoreThreshold = 2;

    /**
     * True while a pull or outside refresh runs. It hides the central spinner, and it makes the
     * next successful response clear the old rows before adding the new ones.
     */
    boolean isPullRefresh = false;
    /**
     * Set while a page request is pending, so that scrolling does not start a second one.
     */
    boolean isRequest = false;
    /**
     * The page request in flight, cancelled by a refresh so its rows do not mix with the new first
     * page.
     */
    private Call loadCall;

    Event event;
    EventSession eventSession;
    int themeColor;
    /**
     * Address of the chosen GIF, or empty when none is attached. Empty text together with an empty
     * address means there is nothing to send.
     */
    String imageUrlComment = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_comment);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = bundle.getParcelable("event");
            eventSession = bundle.getParcelable("eventSession");
        }

        initView();
        loadData();
    }

    private void initView(){
        txtToolbarTitle.setText(getString(R.string.comments));
        txtEmptyState.setText(getString(R.string.no_comment_data));
        imgEmptyState.setImageResource(R.mipmap.no_comment);

        // adapter section
        adapter = new CommentAdapter(activity, recyclerView, comments);
        adapter.setListener(this);

        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView simpleRecyclerView) {
                // Loads the next page only when no request is pending, the first page produced
                // rows, and more pages remain. For example, page 2 of totalPage 2 stops here.
                if (!isRequest && comments.size() != 0 && page < totalPage) {
                    page++;
                    loadData();
                }
            }
        });

        ColorDrawable backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.grey1));
        imgBackSend.setImageDrawable(backgroundDrawable);

        // The input row stays visible unless the configuration enables RSVP, in which case only
        // members of this event may comment.
        boolean isMember = true;
        if (MainApp.getConfiguration() != null && MainApp
                .getConfiguration().getEnable() != null && MainApp
                .getConfiguration().getEnable().isRsvp()){
            isMember = ((MainApp) getApplication()).checkMembership(event.getId());
        }
        LayoutAddComment.setVisibility(isMember ? View.VISIBLE : View.GONE);

        // set color
        try {
            // If either colour fails to parse, the rest of this block is skipped and themeColor
            // keeps its default of 0.
            themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));

            int textColor = ContextCompat.getColor(this, android.R.color.white);
            if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null){
                textColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
            }

            txtToolbarTitle.setTextColor(textColor);
            LayoutToolbar.setBackgroundColor(themeColor);
            txtGif.setTextColor(themeColor);

        } catch (Exception e){
            e.printStackTrace();
        }

        txtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                checkValidComment();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Colours the send button with the theme colour when there is text or an attached GIF, and
     * grey otherwise. It runs after each text change and whenever a GIF is attached or removed.
     */
    private void checkValidComment(){
        ColorDrawable backgroundDrawable;
        if (txtComment.getText().toString().length() > 0 || imageUrlComment.length() > 0){
            backgroundDrawable = new ColorDrawable(themeColor);
        } else{
            backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.grey1));
        }

        imgBackSend.setImageDrawable(backgroundDrawable);
    }

    private void loadData() {
        // show progressbar on the first page
        if (!isPullRefresh && page == 1){
            progressbar.setVisibility(View.VISIBLE);
        }

        isRequest = true;
        // The load-more indicator appears only when rows already exist, that is, for later pages.
        if (comments.size() > 0){
            recyclerView.setLoadingMore(true);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("eventSessionId", String.valueOf(eventSession.getId()));
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("sort", "-createdAt");

        // The call is kept so that onRefresh can cancel it. The callbacks of a cancelled call
        // return at once and leave the flags to the newer request.
        loadCall = RestClientUtils.get("event-session-comments", params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                Timber.e("EVENT SESSION COMMENT Failed String, response:%s", e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);

                // The empty state shows only if nothing had been loaded before the failure.
                LayoutEmptyState.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                // A failed next page is asked for again on the next scroll.
                if (page > 1) page--;

                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (call.isCanceled()) return;
                if (statusCode == 200) {
                    Timber.i("EVENT SESSION COMMENT Fetch JSONObject response:%s", response);

                    // clear comments on pull refresh
                    if (isPullRefresh && comments != null){
                        // Old rows are cleared only once a refresh succeeds, so a failed refresh
                        // keeps the list as it was.
                        comments.clear();
                        adapter.notifyDataSetChanged();
                    }

                    Gson gson = new Gson();
                    ArrayList<Comment> newComments = new ArrayList<>();
                    // If parsing throws, any rows already added stay and totalPage keeps its
                    // previous value.
                    try {
                        CommentResponse commentResponse = gson.fromJson(response, CommentResponse.class);
                        newComments = new ArrayList<>(commentResponse.getData());

                        // save comments
                        comments.addAll(newComments);

                        totalPage = commentResponse.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // set adapter
                    if (comments.size() > 0){
                        adapter.setData(comments);
                        adapter.notifyDataSetChanged();
                    }

                    // check empty state
                    if (comments.size() > 0){
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else{
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }

                    // reset new comment counter of the session
                    MainApp.saveSessionNewComment(eventSession.getId(), 0);

                    // update forum list
                    EventBus.getDefault().post(new ForumCommentEvent(eventSession.getId(), true, false));

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;

                } else {
                    Timber.e("EVENT SESSION COMMENT Failed JSON, code:%d, response:%s", statusCode, response);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                    // Same rollback as a network failure: a non-200 page is asked for again on the
                    // next scroll, while page 1 stays 1.
                    if (page > 1) page--;

                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onBack(){
        onBackPressed();
    }

    @OnClick(R.id.txtGif)
    public void onGif(){
        // Opens the GIF picker. Its result comes back in onActivityResult under GIF_RESULT.
        Intent intent = new Intent(activity, com.ixdarex.activity.MainActivity.class);
        startActivityForResult(intent, GIF_RESULT);
    }

    @OnClick(R.id.imgCloseImage)
    public void onCloseImage(){
        imageUrlComment = "";
        LayoutImageComment.setVisibility(View.GONE);
        checkValidComment();
    }

    @OnClick(R.id.LayoutSend)
    public void onSend(){
        String commentText = txtComment.getText().toString();
        // Nothing is sent when both the text and the GIF address are empty.
        if (commentText.length() == 0 && imageUrlComment.length() == 0){
            return;
        }
        Utils.hideAllSoftKeyboard(RootView, true);

        User user = new User();
        user.setData(MainApp.getUserData());

        // Built locally from the current user so that it shows at once, with both timestamps set
        // to now.
        Comment comment = new Comment();
        comment.setUser(user);
        comment.setUserId(MainApp.getCurrentUserId());
        comment.setComment(commentText);
        comment.setGiphyUrl(imageUrlComment);
        comment.setEventSessionId(eventSession.getId());
        comment.setCreatedAt(Utils.getFormattedEventDate(new Date()));
        comment.setUpdatedAt(Utils.getFormattedEventDate(new Date()));

        // Index 0 puts the new comment at the top of the list.
        comments.add(0, comment);

        // set adapter
        adapter.setData(comments);
        adapter.notifyDataSetChanged();

        // check empty state
        if (comments.size() > 0){
            LayoutEmptyState.setVisibility(View.GONE);
        } else{
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }

        // The form carries the same text and GIF address as the local row; giphyUrl is sent even
        // when it is empty.
        MultipartBody postBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(eventSession.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                .addFormDataPart("comment", commentText)
                .addFormDataPart("giphyUrl", imageUrlComment)
                .build();

        RestClientUtils.post(activity, "event-session-comments", postBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SEND COMMENT Failed String, response:%s", e);
                // comment and commentText were captured before the input is cleared below. This
                // lets the failure handler remove this exact row and put the text back.
                onSendFailed(comment, commentText);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200 || statusCode == 201) {
                    Timber.i("SEND COMMENT Fetch JSONObject response:%s", response);

                    // update forum list
                    EventBus.getDefault().post(new ForumLoadEvent(true));
                } else{
                    Timber.e("SEND COMMENT Failed JSON, code:%d, response:%s", statusCode, response);
                    onSendFailed(comment, commentText);
                }
            }
        });

        // set default value
        txtComment.setText("");
        onCloseImage();
    }

    /**
     * A comment that was not posted leaves the list, and its text goes back to the input.
     */
    private void onSendFailed(Comment comment, String commentText){
        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
        // Removes the row that onSend added, then redraws the list and the empty state.
        comments.remove(comment);
        adapter.setData(comments);
        adapter.notifyDataSetChanged();
        LayoutEmptyState.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
        txtComment.setText(commentText);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSelect(Comment comment) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadForumComment(ForumCommentEvent event){
        // Reloads only for refresh events that come from outside and name this session. Any other
        // ForumCommentEvent, such as one not marked as from outside, is ignored.
        if (!event.getIsRefresh() || !event.getFromOutside() || eventSession.getId() != event.getEventSessionId()){
            return;
        }

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting page and totalPage means page 1 is requested. Load-more then stays blocked
        // until the reply sets a new total.
        isPullRefresh = true;
        page = 1;
        totalPage = 0;
        if (loadCall != null) loadCall.cancel();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, or any other request code, is ignored.
        if (requestCode == GIF_RESULT && resultCode == RESULT_OK){
            String url = "";

            // A missing intent or data URI leaves url empty. In that case no image is attached,
            // and only the button colour is rechecked.
            try {
                url = data.getData().toString();
            } catch (Exception e) { }

            if (url.length() > 0){
                imageUrlComment = url;

                LayoutImageComment.setVisibility(View.VISIBLE);

                // set image
                GlideApp.with(activity)
                        .load(url)
                        .into(imgComment);
            }

            checkValidComment();
        }
    }
}
