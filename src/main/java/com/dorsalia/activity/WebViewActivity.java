/*
 * Displays either an HTML string or a url in an AdvancedWebView, under a toolbar. onCreate reads
 * the extras into fields, and initView then applies the title, the optional event colours and the
 * page-progress listener. loadData runs last because it reads those fields, and setting the
 * listener first lets the first page show the preloader. Back presses from the toolbar button and
 * from the system share one rule in onBackPressed. onResume and onPause pass the lifecycle on to
 * the web view.
 */
package com.dorsalia.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import im.delight.android.webview.AdvancedWebView;

/**
 * Shows a web page, or the given HTML, under a toolbar with a title and a back button. Extras:
 * "title", "url", "htmlData" (shown instead of the url when not empty), the optional "event"
 * whose theme colours the toolbar, and "isBackExit".
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.txtToolbarTitle) TextView txtToolbarTitle;
    @BindView(R.id.webview) AdvancedWebView mWebView;
    @BindView(R.id.progressbar) CrystalPreloader progressbar;
    @BindView(R.id.btnBack) ImageView btnBack;
    @BindView(R.id.toolbar) ViewGroup toolbar;

    Event event;
    /**
     * These defaults stay in place when the intent carries no extras.
     */
    CharSequence title = "";
    String url = "", htmlData = "";
    boolean isBackExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = bundle.getParcelable("event");
            // The title may come as a styled CharSequence (the side menu's link label).
            title = bundle.getCharSequence("title", "");
            url = bundle.getString("url", "");
            htmlData = bundle.getString("htmlData", "");
            isBackExit = bundle.getBoolean("isBackExit", false);
        }

        initView();
        loadData();
    }

    private void initView() {
        txtToolbarTitle.setText(title);

        // The toolbar takes the event's theme colour. The title is white unless the
        // configuration's UI settings give a text colour. The background is set first, so a bad
        // text colour leaves a themed background with the layout's original title colour.
        if (event != null) {
            // An invalid colour string makes parseColor throw, and the default look stays.
            try {
                toolbar.setBackgroundColor(Color.parseColor(Utils.getParseColor(event.getThemeColor())));
                int textColor = ContextCompat.getColor(this, android.R.color.white);
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null) {
                    textColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
                }
                txtToolbarTitle.setTextColor(textColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // JavaScript is enabled for every page, including pages built from the given HTML.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The preloader shows from the start of each page load until that page finishes, including
        // pages opened from links.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Non-empty htmlData takes priority over url. No base URL is passed, so relative links in the
     * HTML have nothing to resolve against.
     */
    private void loadData() {
        if (htmlData.length() > 0) {
            mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The toolbar back button follows the same rule as the system back key.
     */
    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With isBackExit and the configuration's webview_back_exit, back closes the screen at
        // once. Otherwise it first goes back through the pages opened in it.
        boolean backExit = isBackExit && MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null
                && MainApp.getConfiguration().getEnable().isWebviewBackExit();
        // Example: isBackExit is true but the configuration setting is off, so backExit is false;
        // with history present, the page goes back and the screen stays open.
        if (!backExit && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity pauses, and resumed after the activity
        // resumes.
        mWebView.onPause();
        super.onPause();
    }
}
