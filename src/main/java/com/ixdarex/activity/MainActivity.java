/*
 * Lets the user pick a GIF from trending or search results, shown in two three-column staggered
 * grids, and returns the chosen GIF's URL to the caller as the activity result. Creation binds the
 * views, wires both lists, and then loads the first trending page. Typing at least MIN_SEARCH_CHAR
 * characters schedules a search, while shorter text cancels it and shows trending again. Each list
 * keeps its own result array, next-page position string and in-flight flag. Scrolling near the end
 * requests the next page with that position, and each response appends its results and stores the
 * new position.
 */
package com.ixdarex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ItemClickSupport;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.ixdarex.adapter.ImageAdapter;
import com.ixdarex.data.GifResponse;
import com.ixdarex.data.GifResult;
import com.ixdarex.data.HttpCallback;
import com.ixdarex.data.MediaData;
import com.ixdarex.utils.EndlessRecyclerViewScrollListener;
import com.ixdarex.utils.RestClientUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.txtSearch)
    EditText txtSearch;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;
    @BindView(R.id.rvTrending)
    RecyclerView rvTrending;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    @OnClick(R.id.txtClose)
    public void onClose() {
        // Closes without calling setResult, so the caller gets the platform default
        // RESULT_CANCELED with no data.
        finish();
    }

    //region : FIELD

    private ArrayList<GifResult> arrTrendingData = new ArrayList<GifResult>();
    /**
     * The adapters are built on these same two lists. The search list is cleared when a new
     * query's first page arrives and appended to for later pages.
     */
    private ArrayList<GifResult> arrSearchData = new ArrayList<GifResult>();
    ImageAdapter adapterTrending;
    ImageAdapter adapterSearch;

    // endregion

    //region : LIFECYCLE

    private final int SHOW_TRENDING = 1;
    /**
     * These values are only compared in toggleRecyclerView, where any value other than SHOW_SEARCH
     * shows the trending grid.
     */
    private final int SHOW_SEARCH = 2;
    Activity activity;

    /**
     * Page size sent as "limit" on both requests, so each page asks for 20 results.
     */
    int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tenor_activity_main);
        ButterKnife.bind(this);

        // Kept for Utils.showAlert inside the HTTP callbacks, where `this` is the callback object
        // and not the activity.
        activity = MainActivity.this;

        // initView must run before loadTrendingApi, because the trending response writes through
        // adapterTrending, which initView creates.
        initView();
        loadTrendingApi();
    }

    // endregion

    //region : CUSTOM FUNCTION
    private void initView() {
        adapterTrending = new ImageAdapter(this, rvTrending, arrTrendingData);
        adapterSearch = new ImageAdapter(this, rvSearch, arrSearchData);

        initRecyclerView(rvTrending);
        initRecyclerView(rvSearch);
        rvTrending.setAdapter(adapterTrending);
        rvSearch.setAdapter(adapterSearch);
        // The position indexes arrTrendingData, the list the trending adapter shows. If the first
        // media entry or its gif is missing, the exception is swallowed and the result is still
        // sent with a URI parsed from the empty string.
        ItemClickSupport.addTo(rvTrending).setOnItemClickListener((recyclerView, position, v) -> {
            Timber.d("Trending Item clicked: " + position);
            GifResult data = arrTrendingData.get(position);
            if (data == null) return;

            String finalUrl = "";
            try {
                MediaData gif = data.getMedia().get(0);
                finalUrl = gif.getGif().getUrl();
            } catch (Exception ex) {
            }

            Intent returnIntent = new Intent();
            returnIntent.setData(Uri.parse(finalUrl));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        // Same as the trending handler, but it reads from arrSearchData.
        ItemClickSupport.addTo(rvSearch).setOnItemClickListener((recyclerView, position, v) -> {
            Timber.d("Search Item clicked: " + position);
            GifResult data = arrSearchData.get(position);
            if (data == null) return;

            String finalUrl = "";
            try {
                MediaData gif = data.getMedia().get(0);
                finalUrl = gif.getGif().getUrl();
            } catch (Exception ex) {
            }

            Intent returnIntent = new Intent();
            returnIntent.setData(Uri.parse(finalUrl));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });

        // These casts hold only because initRecyclerView installed StaggeredGridLayoutManagers
        // above, so this must stay after those calls.
        StaggeredGridLayoutManager slmTrending = (StaggeredGridLayoutManager) rvTrending.getLayoutManager();
        StaggeredGridLayoutManager slmSearch = (StaggeredGridLayoutManager) rvSearch.getLayoutManager();
        // Trending paging is skipped while a trending request is in flight or before the first
        // page has filled the list.
        rvTrending.addOnScrollListener(new EndlessRecyclerViewScrollListener(slmTrending) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (isRequestTrending) return;
                if (arrTrendingData.size() == 0) return;
                // No next position from the service means the last page is already shown.
                if (posTrending == null || posTrending.length() == 0) return;
                loadTrendingApi();
            }
        });
        rvSearch.addOnScrollListener(new EndlessRecyclerViewScrollListener(slmSearch) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The search list uses the same three guards. doSearch is then called with
                // posSearch non-empty, so the response is appended.
                if (isRequestSearch) return;
                if (arrSearchData.size() == 0) return;
                if (posSearch == null || posSearch.length() == 0) return;
                doSearch();
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: the search starts one second after the last change
                if (txtSearch.getText().toString().length() >= MIN_SEARCH_CHAR) {
                    // Removing the pending runnable restarts the delay. Typing "cat" and then
                    // "cats" within a second therefore runs a single search, for "cats".
                    pressHandler.removeCallbacks(pressRunnable);
                    pressHandler.postDelayed(pressRunnable, 1000);
                }
                else {
                    // The pending search is dropped and any in-flight request is cancelled. Old
                    // search results stay in arrSearchData but are hidden behind the trending
                    // grid.
                    pressHandler.removeCallbacks(pressRunnable);
                    if (currSearchReq != null) currSearchReq.cancel();
                    progressbar.setVisibility(View.GONE);
                    toggleRecyclerView(SHOW_TRENDING);
                }
            }
        });

        pressRunnable = new Runnable() {
            @Override
            public void run() {
                // The length is checked again at run time, since the runnable fires from the
                // handler after the delay.
                if (txtSearch.getText().toString().length() >= MIN_SEARCH_CHAR) {
                    // An empty position marks a new query. The request then omits pos, shows the
                    // spinner, and its response replaces the old results. A request of the
                    // earlier text still in flight is cancelled, so its results don't mix in.
                    if (currSearchReq != null) currSearchReq.cancel();
                    posSearch = "";
                    doSearch();
                }
            }
        };

        // The trending grid is visible at start, before any text is typed.
        toggleRecyclerView(SHOW_TRENDING);
    }

    Runnable pressRunnable;
    /**
     * A Handler built without a Looper binds to the thread creating the activity, the main thread,
     * so pressRunnable runs on the UI thread.
     */
    Handler pressHandler = new Handler();

    private void toggleRecyclerView(int showVal) {
        if (showVal == SHOW_SEARCH) {
            rvTrending.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
        }
        else {
            rvTrending.setVisibility(View.VISIBLE);
            rvSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one search page for the current text and switches to the search grid first, so results
     * appear there.
     */
    private void doSearch() {
        toggleRecyclerView(SHOW_SEARCH);
        String strSearch = txtSearch.getText().toString();

        // This flag blocks onLoadMore from starting a second page request until one of the
        // callback paths clears it.
        isRequestSearch = true;
        if (posSearch == "") progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "YOUR_TENOR_API_KEY");
        params.put("safesearch", "moderate");
        params.put("q", strSearch);
        if (posSearch.length() > 0) params.put("pos", posSearch);
        params.put("limit", String.valueOf(limit));

        // The Call is kept so that shortening the text, or a new query, can cancel it.
        currSearchReq = RestClientUtils.get("search", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SEARCH Failed String, response:" + e);
                // OkHttp reports a cancelled call through onFailure with the message "Canceled".
                // Such calls return quietly with no alert.
                if ("Canceled".equalsIgnoreCase(e.getMessage())) return;
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
                isRequestSearch = false;
            }

            @Override
            public void onResponse(Call call, final int statusCode, final String responseData) {
                // A cancelled request's answer may already be on its way; it is dropped.
                if (call.isCanceled()) return;
                if (statusCode == 200) {
                    Timber.i("SEARCH Fetch JSONObject response:" + responseData);
                    Gson gson = new Gson();
                    // For a new query the old results are cleared and the adapter notified at
                    // once.
                    if (posSearch == "") {
                        arrSearchData.clear();
                        adapterSearch.notifyDataSetChanged();
                    }
                    ArrayList<GifResult> lsNewData = new ArrayList<GifResult>();
                    try {
                        GifResponse gifResponse = gson.fromJson(responseData, GifResponse.class);
                        lsNewData = new ArrayList<>(gifResponse.getResults());
                        // Stores the service's next position. A null or empty value makes
                        // onLoadMore stop asking for more.
                        posSearch = gifResponse.getNext();
                        arrSearchData.addAll(lsNewData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // If parsing failed, the list is unchanged, or empty if it was a new query's
                    // first page.
                    if (arrSearchData.size() > 0) {
                        // setData receives arrSearchData, which is the same list the adapter was
                        // built with.
                        adapterSearch.setData(arrSearchData);
                        adapterSearch.notifyDataSetChanged();
                    }
                    progressbar.setVisibility(View.GONE);
                    isRequestSearch = false;
                } else {
                    Timber.e("SEARCH Failed JSON, code:" + statusCode + ", response:" + responseData);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                    isRequestSearch = false;
                }
            }
        });
    }

    /**
     * Holds the most recent search Call, so later typing can cancel it.
     */
    Call currSearchReq;

    /**
     * With 3, "ca" keeps the trending grid, while "cat" schedules a search.
     */
    int MIN_SEARCH_CHAR = 3;
    /**
     * An empty position means the next request fetches the first page and omits pos.
     */
    String posTrending = "";
    String posSearch = "";

    private void initRecyclerView(RecyclerView rv) {
        // Three vertical columns. The scroll listeners read this manager to find when the end is
        // near.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout move items between columns to close gaps left by items of different
        // heights.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv.setLayoutManager(layoutManager);
    }

    /**
     * Each flag is set when a request starts and cleared on every completion path except a
     * cancelled search.
     */
    boolean isRequestTrending = false;
    boolean isRequestSearch = false;

    /**
     * Works like doSearch but without a query or safesearch, and its Call is not kept, so trending
     * requests are never cancelled.
     */
    private void loadTrendingApi() {
        isRequestTrending = true;
        // The spinner shows only for the first trending page, not while later pages load.
        if (posTrending == "") progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "YOUR_TENOR_API_KEY");
        if (posTrending.length() > 0) params.put("pos", posTrending);
        params.put("limit", String.valueOf(limit));

        RestClientUtils.get("trending", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("TRENDING Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
                isRequestTrending = false;
            }

            @Override
            public void onResponse(Call call, final int statusCode, final String responseData) {
                if (statusCode == 200) {
                    Timber.i("TRENDING Fetch JSONObject response:" + responseData);
                    Gson gson = new Gson();
                    // Unlike search, no notify follows the clear. The adapter is refreshed below
                    // only if the list ends up non-empty.
                    if (posTrending == "") arrTrendingData.clear();
                    ArrayList<GifResult> lsNewData = new ArrayList<GifResult>();
                    try {
                        GifResponse gifResponse = gson.fromJson(responseData, GifResponse.class);
                        lsNewData = new ArrayList<>(gifResponse.getResults());
                        posTrending = gifResponse.getNext();
                        arrTrendingData.addAll(lsNewData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (arrTrendingData.size() > 0) {
                        adapterTrending.setData(arrTrendingData);
                        adapterTrending.notifyDataSetChanged();
                    }
                    progressbar.setVisibility(View.GONE);
                    isRequestTrending = false;
                } else {
                    Timber.e("TRENDING Failed JSON, code:" + statusCode + ", response:" + responseData);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                    isRequestTrending = false;
                }
            }
        });
    }

    // endregion

}
