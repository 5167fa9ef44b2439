/*
 * Shows an event's photo gallery as a paged, pull-to-refresh grid, and decides whether a bottom
 * camera button or a buy-ticket panel appears. The event comes from the hosting BaseEventActivity
 * in loadBundle, before initView and loadData use it. Each server page is appended to the shared
 * data list, and then the whole list is reordered so that type-1 items, whose holders can start a
 * video player, are spread among the other items. The page, isRequest and isPullRefresh fields tie
 * the scroll listener, pull-to-refresh and the HTTP callbacks together. EventBus events trigger a
 * refresh or a membership re-check.
 */
package com.dorsalia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.adapter.GalleryAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.data.PhotoGalleryLike;
import com.dorsalia.data.PhotoGalleryResponse;
import com.dorsalia.dialog.PhotoGalleryDialog;
import com.dorsalia.event.GalleryLoadEvent;
import com.dorsalia.event.RefreshMembershipEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.DetectScrollToEnd;
import com.dorsalia.view.ItemClickSupport;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lucasr.twowayview.widget.DividerItemDecoration;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

import timber.log.Timber;

/**
 * Acts as the listener for both PhotoGalleryDialog and the swipe layout, so dialog callbacks and
 * pull-to-refresh land here.
 */
public class AgendaPhotoGalleryFragment extends BaseFragment implements PhotoGalleryDialog.DialogListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.list)
    TwoWayView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    @BindView(R.id.imgCameraBottom)
    ImageView imgCameraBottom;
    @BindView(R.id.imgArrow)
    ImageView imgArrow;
    @BindView(R.id.layoutBuyTicket)
    View layoutBuyTicket;
    private Unbinder unbinder;
    /**
     * The adapter gets this same list instance, so the fragment mutates it in place (clear,
     * addAll, set) and then notifies the adapter instead of replacing it.
     */
    private ArrayList<PhotoGallery> data = new ArrayList<>();
    GalleryAdapter adapter;

    Event event;

    /**
     * Page numbers are 1-based; totalPage comes from the response's pagination meta and stays 0
     * until the first page parses.
     */
    int page = 1;
    long totalPage = 0;
    int limit = 20;
    /**
     * Passed to DetectScrollToEnd as the distance from the end at which onLoadMore fires.
     */
    int loadMoreThreshold = 2;
    /**
     * Set only by onRefresh; it makes a successful response clear the old items and keeps the
     * centre spinner hidden.
     */
    boolean isPullRefresh = false;
    /**
     * True while a request is in flight, so the scroll listener does not start a second page load.
     */
    boolean isRequest = false;
    /**
     * Kept so onDestroyView can cancel the request that is in flight.
     */
    Call regCall;

    /**
     * Starts true, so the buy-ticket action does nothing unless an RSVP check has found the user
     * is not a member.
     */
    private boolean membership = true;

    public AgendaPhotoGalleryFragment() {
    }

    public static AgendaPhotoGalleryFragment newInstance() {
        return new AgendaPhotoGalleryFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView and loadData both call event.getId(), so the event must be set
        // first.
        loadBundle();
        initView();
        loadData();
    }

    /**
     * Leaves event unchanged when the host is not a BaseEventActivity; in that case it must have
     * been set through setEvent beforehand.
     */
    public void loadBundle() {
        if (getContext() != null) {
            if (getContext() instanceof BaseEventActivity) {
                BaseEventActivity context = (BaseEventActivity) getContext();
                setEvent(context.getEvent());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Abandon a pending request before unbind sets the bound views to null; the callbacks
        // write to those views, so they return once the views are gone.
        if (regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initView() {
        txtEmptyState.setText(getString(R.string.empty_gallery));
        mRecyclerView.setHasFixedSize(true);
        Drawable dr = getResources().getDrawable(R.drawable.divider);
        DividerItemDecoration decoration = new DividerItemDecoration(dr);
        mRecyclerView.addItemDecoration(decoration);

        // The adapter and the fragment share the data list.
        adapter = new GalleryAdapter(activity, mRecyclerView, data);

        mRecyclerView.setAdapter(adapter);

        // Setup the click listener
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        Timber.d("Item clicked: " + position);

                        // Only non-type-1 items go to the dialog; type-1 items are those whose
                        // holders start a video player.
                        ArrayList<PhotoGallery> photos = new ArrayList<>();
                        for (PhotoGallery gallery : data) {
                            if (gallery.getType() != 1) {
                                photos.add(gallery);
                            }
                        }


                        // The adapter position indexes data directly, because the adapter renders
                        // that same list in order.
                        PhotoGallery gallery = data.get(position);
                        if(getContext()!=null &&
                                MainApp.getConfiguration() != null &&
                                MainApp.getConfiguration().getEnable() != null &&
                                MainApp.getConfiguration().getEnable().isRsvp()){
                            MainApp myApplication = (MainApp) getContext().getApplicationContext();
                            // The membership is read again on each click, so a change since the
                            // view was built reaches the dialog.
                            membership = myApplication.checkMembership(event.getId());
                        }

                        PhotoGalleryDialog dialog = PhotoGalleryDialog.newInstance(gallery.getId(),membership);
                        dialog.setData(photos);
                        dialog.setEvent(event);
                        dialog.setDialogListener(AgendaPhotoGalleryFragment.this);
                        dialog.show(getChildFragmentManager(),
                                PhotoGalleryDialog.class.getSimpleName());
                    }
                }
        );

        final SpannableGridLayoutManager gridLayoutManager = (SpannableGridLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new DetectScrollToEnd(gridLayoutManager, loadMoreThreshold) {
            @Override
            protected void onLoadMore() {

                // Loads the next page only while another exists. For example, with totalPage 3,
                // scrolling on page 3 does nothing. An empty list also blocks it, so an initial
                // load that failed or returned nothing is not followed up here.
                if (!isRequest && data.size() != 0 && page < totalPage) {
                    page++;
                    loadData();
                }
            }

            @Override
            protected void onScrolledView(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = gridLayoutManager.getFirstVisiblePosition();
                int lastVisibleItemPosition = gridLayoutManager.getLastVisiblePosition();

                Timber.d("firstVisibleItemPosition " + String.valueOf(firstVisibleItemPosition));
                Timber.d("lastVisibleItemPosition " + String.valueOf(lastVisibleItemPosition));

                int diffPos = -1;
                // Finds the first visible type-1 item so its player can start while it is on
                // screen; the last visible position is excluded by the bound.
                for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++) {
                    if (data.get(i).getType() == 1) {
                        diffPos = i;
                        break;
                    }
                }

                if (diffPos > -1) {
                    // Returns null when no holder is laid out at that position, so the null check
                    // guards the call.
                    GalleryAdapter.SimpleViewHolder diffViewHolder = (GalleryAdapter.SimpleViewHolder) mRecyclerView.findViewHolderForLayoutPosition(diffPos);
                    Timber.d("diffPos " + String.valueOf(diffPos));
                    Timber.d("diffViewHolder " + diffViewHolder);
                    if (diffViewHolder != null) {
                        diffViewHolder.startVideoPlayer();
                    }
                }
            }
        });

        // Uses "toolbar" when the configuration has no gallery camera position or an empty one;
        // only "bottom", in any case, changes the layout below.
        String cameraPosition = "toolbar";
        if(MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getUiSettings() != null &&
                MainApp.getConfiguration().getUiSettings().getGallery() != null &&
                MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition() != null &&
                MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition().length() > 0){
            cameraPosition = MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition();
        }

        boolean isMember = true;
        if(getContext()!=null &&
                MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getEnable() != null &&
                MainApp.getConfiguration().getEnable().isRsvp()){
            MainApp myApplication = (MainApp) getContext().getApplicationContext();
            isMember = myApplication.checkMembership(event.getId());
            membership = isMember;
        }

        // With "bottom", members see the camera button and non-members see the buy-ticket panel.
        // Any other value shows only the arrow.
        if(cameraPosition.equalsIgnoreCase("bottom")){
            if(isMember){
                imgCameraBottom.setVisibility(View.VISIBLE);
                layoutBuyTicket.setVisibility(View.GONE);
            }else {
                imgCameraBottom.setVisibility(View.GONE);
                layoutBuyTicket.setVisibility(View.VISIBLE);
            }
            imgArrow.setVisibility(View.GONE);
        }else {
            imgCameraBottom.setVisibility(View.GONE);
            imgArrow.setVisibility(View.VISIBLE);
            layoutBuyTicket.setVisibility(View.GONE);
        }

        // A theme colour that Color.parseColor rejects throws; the exception is caught and the
        // camera button keeps its layout background.
        try {
            String val = Utils.getParseColor(event.getThemeColor());
            int newColor = Color.parseColor(val);
            imgCameraBottom.setBackgroundColor(newColor);
        }catch (Exception e){
            e.printStackTrace();
        }

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    private void loadData() {
        // The centre spinner appears only for the first page of a non-refresh load; the swipe
        // layout shows its own indicator during a refresh.
        if(!isPullRefresh && page == 1){
            progressbar.setVisibility(View.VISIBLE);
        }
        isRequest = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sort", "-createdAt");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        // Requests likes with a large limit so that the like-marking pass after parsing can find
        // the current user's entry.
        params.put("include", "likes:limit(99999),comments:limit(99999),user.profile");
        String baseUrl = String.format(Locale.US, "events/%1$d/galleries", event.getId());
        // Each callback begins with a null check on progressbar, because unbind nulls the bound
        // views once the view is destroyed.
        regCall = RestClientUtils.get(baseUrl, params, false, new HttpCallback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                Timber.e("EVENT GALLERY Failed String, response:" + e);
                // Returns without touching isRequest, which is harmless because the view is gone.
                if (progressbar == null) return;
                // A failed load-more asks for the same page on the next scroll.
                if (page > 1) page--;
                progressbar.setVisibility(View.GONE);
                LayoutEmptyState.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(final Call call, int code, String response) {
                // A null progressbar means the view was unbound, so the response is dropped.
                if (progressbar == null) return;
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT GALLERY Fetch JSONObject response:" + response);

                    // On a refresh, the old items are cleared only after a successful response, so
                    // a failed refresh keeps the current grid.
                    if (isPullRefresh && data != null) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    final Gson gson = new Gson();
                    ArrayList<PhotoGallery> newData = new ArrayList<PhotoGallery>();
                    try {
                        PhotoGalleryResponse photoGalleryResponse = gson.fromJson(response, PhotoGalleryResponse.class);
                        // A parse failure or a missing field lands in the catch. newData then
                        // stays empty, so the reordering is skipped and totalPage keeps its old
                        // value.
                        newData = new ArrayList<PhotoGallery>(photoGalleryResponse.getData());
                        data.addAll(newData);
                        totalPage = photoGalleryResponse.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (newData.size() > 0) {

                        // Splits the whole list, old pages included, into type-1 items and the
                        // rest, each kept in its current order.
                        ArrayList<PhotoGallery> widePhoto = new ArrayList<>();
                        ArrayList<PhotoGallery> narrowPhoto = new ArrayList<>();
                        for (PhotoGallery gallery : data) {
                            if (gallery.getType() == 1) {
                                widePhoto.add(gallery);
                            } else {
                                narrowPhoto.add(gallery);
                            }
                        }

                        // The adapter's grid pattern depends on whether any type-1 item exists
                        // anywhere in the list.
                        if (widePhoto.size() > 0) {
                            adapter.setPatternType(GalleryAdapter.VIDEO_PATTERN);
                        } else {
                            adapter.setPatternType(GalleryAdapter.IMAGE_PATTERN);
                        }

                        // Rebuilds the list as groups and runs: a group adds one type-1 item and
                        // then one other, and between groups single items are taken from the
                        // others first. Runs hold two singles, but every third group is followed
                        // by four. For example, types [1,1,0,0,0,0] become V1,P1,P2,P3,V2,P4. A
                        // group can add two items in one pass, so all items are placed before the
                        // loop's last turns, and those turns add nothing.
                        int counter = 3;
                        int offsetCounter = 0;
                        int limitCounter = 3;
                        ArrayList<PhotoGallery> tmpArray = new ArrayList<>();
                        for (PhotoGallery gallery : data) {

                            // counter starts equal to limitCounter, so the first item placed is
                            // always a group.
                            if (counter == limitCounter) {
                                //insert photo
                                if (widePhoto.size() > 0) {
                                    tmpArray.add(widePhoto.get(0));
                                    widePhoto.remove(0);
                                }
                                if (narrowPhoto.size() > 0) {
                                    tmpArray.add(narrowPhoto.get(0));
                                    narrowPhoto.remove(0);
                                }
                                offsetCounter++;
                                counter = 0;
                                if (offsetCounter >= 3) {
                                    offsetCounter = 0;
                                    limitCounter = 5;
                                } else {
                                    limitCounter = 3;
                                }
                            } else {
                                // When the non-type-1 items run out, singles take type-1 items
                                // instead, so nothing is dropped.
                                if (narrowPhoto.size() > 0) {
                                    tmpArray.add(narrowPhoto.get(0));
                                    narrowPhoto.remove(0);
                                } else {
                                    if (widePhoto.size() > 0) {
                                        tmpArray.add(widePhoto.get(0));
                                        widePhoto.remove(0);
                                    }
                                }

                            }
                            counter++;
                        }

                        // The reordered copy replaces the contents of the shared list rather than
                        // the list itself, because the adapter holds the same instance.
                        data.clear();
                        data.addAll(tmpArray);


                        //For Marking like
                        try{
                            // Sets each item's like status from the entry whose user id matches
                            // MainApp.getCurrentUserId(). If several entries match, the last one wins.
                            // An exception, such as an item without likes, ends the pass, and the
                            // remaining items keep their parsed values.
                            int index = 0;
                            for (PhotoGallery gall : data) {
                                for (PhotoGalleryLike like : gall.getLikes().getData()) {
                                    if (like.getUserId() == MainApp.getCurrentUserId()) {
                                        gall.setLike(like.getStatus());
                                    }
                                }
                                data.set(index, gall);
                                index++;
                            }
                        }catch (Exception e){
                        }

                        // Past a refresh's clear, the adapter is notified only when the
                        // response added items.
                        adapter.notifyDataSetChanged();

                    }

                    // The empty state depends on the whole list, so a later page that comes back
                    // empty still leaves it hidden while earlier items exist.
                    if (data.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isPullRefresh = false;
                    isRequest = false;

                } else {//error
                    Timber.e("EVENT GALLERY Failed JSON, code:" + code + ", response:" + response);
                    // Any non-200 code is handled like a network failure: a failed load-more is
                    // retried on the next scroll and the flags are reset.
                    if (page > 1) page--;
                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }


    @Override
    public void onCancel() {
    }


    @Override
    public void onShare(int position, PhotoGallery photoGallery) {

        // Catches any exception from the user lookup, so a photo without user data leaves name
        // empty.
        String name = "";
        try{
            name = photoGallery.getUser().getData().getFirstName() + " " + photoGallery.getUser().getData().getLastName();
        }catch (Exception e){
        }

        // The shared text is the same for every photo: a fixed message followed by
        // Utils.getPlayStoreUrl().
        String _title = "Check out this cool app! "+ Utils.getPlayStoreUrl();
        Utils.shareSocialMedia(activity, "", _title);

    }

    @Override
    public void onClose() {
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any video that a type-1 holder started when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, which is longer than its view's, so the
        // handlers check progressbar before they touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(GalleryLoadEvent event) {
        // Acts only for refresh events, and only while views are bound.
        if(event.getIsRefresh() && progressbar != null){
            onRefresh();
        }
    }

    @Subscribe
    public void onRefreshMembership(RefreshMembershipEvent event) {
        // With EventBus's default thread mode, this runs on the posting thread. It updates views
        // only when the re-check finds the user is a member.
        if(progressbar != null && getContext()!=null && MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()){
            MainApp myApplication = (MainApp) getContext().getApplicationContext();
            boolean isMember = myApplication.checkMembership(this.event.getId());
            if(isMember){

                String cameraPosition = "toolbar";
                if(MainApp.getConfiguration() != null &&
                        MainApp.getConfiguration().getUiSettings() != null &&
                        MainApp.getConfiguration().getUiSettings().getGallery() != null &&
                        MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition() != null &&
                        MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition().length() > 0){
                    cameraPosition = MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition();
                }
                // Repeats initView's member layout: "bottom" shows the camera button, and any
                // other value shows the arrow.
                if(cameraPosition.equalsIgnoreCase("bottom")){
                    imgCameraBottom.setVisibility(View.VISIBLE);
                    layoutBuyTicket.setVisibility(View.GONE);
                    imgArrow.setVisibility(View.GONE);
                }else {
                    imgCameraBottom.setVisibility(View.GONE);
                    imgArrow.setVisibility(View.VISIBLE);
                    layoutBuyTicket.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging before loading so the response replaces the list: isPullRefresh causes the
        // clear, and page 1 restarts pagination.
        isPullRefresh = true;
        page = 1;
        totalPage = 0;
        loadData();
    }

    @OnClick(R.id.imgCameraBottom)
    public void onCamera() {
        // Does nothing when the fragment is hosted by any other activity.
        if(activity instanceof AgendaActivity) {
            ((AgendaActivity) activity).onCameraClicked();
        }
    }


    @OnClick(R.id.btnBuyTicket)
    public void onBuyTicket() {
        // Members get no action, since the button's panel is shown only to non-members.
        if(!membership){
            String title = "";
            String url = "";

            if(MainApp.getConfiguration() != null && MainApp.getConfiguration().getBanner() != null && MainApp.getConfiguration().getBanner().getHome() != null) {
                if (MainApp.getConfiguration().getBanner().getHome().getTitle() != null && MainApp.getConfiguration().getBanner().getHome().getTitle().length() > 0) {
                    title = MainApp.getConfiguration().getBanner().getHome().getTitle();
                }
                if (MainApp.getConfiguration().getBanner().getHome().getUrl() != null && MainApp.getConfiguration().getBanner().getHome().getUrl().length() > 0) {
                    url = MainApp.getConfiguration().getBanner().getHome().getUrl();
                }
            }
            // An event ticket URL takes precedence over the home banner URL, but the title still
            // comes from the banner. For example, with a banner URL and an event ticket URL, the
            // ticket URL is opened under the banner title.
            if(event.getTicketUrl() != null && event.getTicketUrl().length() > 0){
                url = event.getTicketUrl();
            }

            // With neither URL set, an alert replaces the web view.
            if(url.length() == 0) {
                Utils.showAlert(activity, getString(R.string.information), getString(R.string.ticketing_not_available));
            }else{
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("event",event);
                intent.putExtra("title",title);
                intent.putExtra("url",url);
                intent.putExtra("htmlData","");
                startActivity(intent);
            }
        }
    }


}
