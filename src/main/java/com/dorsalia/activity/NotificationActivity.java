/*
 * Shows the locally stored notifications, newest first, in a recycler list with an empty-state
 * panel. An optional parcelable event in the launch extras themes the toolbar and is handed to
 * NotificationUtils when an entry is tapped. Opening the screen marks every stored notification as
 * read and posts NotificationReadEvent(true), which lets the home screen drop its unread icon.
 * Dismiss-all deletes every row and reloads, and a NotificationLoadEvent with its refresh flag set
 * reloads the list from the database.
 */
package com.dorsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.NotificationAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.NotificationData;
import com.dorsalia.event.NotificationLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.NotificationUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;
import com.orm.query.Select;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class NotificationActivity extends BaseActivity implements NotificationAdapter.AdapterListener {

    @BindView(R.id.progressbar) CrystalPreloader progressbar;
    @BindView(R.id.recyclerView) SimpleRecyclerView recyclerView;
    @BindView(R.id.txtToolbarTitle) TextView txtToolbarTitle;
    @BindView(R.id.btnBack) ImageView btnBack;
    @BindView(R.id.LayoutToolbar) ViewGroup LayoutToolbar;
    @BindView(R.id.LayoutEmptyState) ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState) TextView txtEmptyState;
    @BindView(R.id.txtDismissAll) TextView txtDismissAll;

    private NotificationAdapter adapter;
    /**
     * Replaced by a fresh query result in each loadData; the adapter is built with this initial
     * empty list and then given each new one through setData.
     */
    ArrayList<NotificationData> notificationDatas = new ArrayList<>();

    /**
     * Set only when an event came with the intent; otherwise both stay 0 and the toolbar keeps its
     * layout colours.
     */
    int themeColor, textColor;
    Event event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Without extras, event stays null and the toolbar keeps its default look.
            event =  bundle.getParcelable("event");
        }

        initView();
        loadData();
    }

    private void initView() {
        txtEmptyState.setText(getString(R.string.no_notifications));

        // If a colour string fails to parse, the stack trace is printed and styling stops at that
        // step, leaving the rest of the toolbar as laid out.
        if (event != null) {
            try {
                themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
                LayoutToolbar.setBackgroundColor(themeColor);
                btnBack.setImageResource(R.mipmap.ic_back);
                
                // Text colour comes from the app configuration when it has UI settings, otherwise
                // plain white.
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null) {
                    textColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
                }
                else {
                    textColor = ContextCompat.getColor(this, android.R.color.white);
                }
                
                txtToolbarTitle.setTextColor(textColor);
                txtDismissAll.setTextColor(textColor);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initView has to run before loadData, which calls setData on this adapter.
        adapter = new NotificationAdapter(activity, recyclerView, notificationDatas);
        adapter.setListener(this);
    }

    private void loadData() {
        // update unread notifications to read
        NotificationData.executeQuery("UPDATE NOTIFICATION_DATA SET is_new = 0");

        // load all notifications
        notificationDatas = (ArrayList<NotificationData>) Select.from(NotificationData.class)
                .orderBy("date DESC")
                .list();

        adapter.setData(notificationDatas);
        adapter.notifyDataSetChanged();

        if (notificationDatas.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
        }
        else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }

        // Posted after the read update so MainActivity, while registered, switches its icon to the
        // read image.
        EventBus.getDefault().post(new NotificationReadEvent(true));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*-- ACTION --*/

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.txtDismissAll)
    public void onDismissAll() {
        // Deletes every stored notification, read or not; the reload then shows the empty state.
        NotificationData.deleteAll(NotificationData.class);
        loadData();
    }

    /*-- EVENT --*/

    @Override
    public void onSelect(NotificationData notif) {
        Timber.d("TITLE " + notif.getTitle());
        Timber.d("URL " + notif.getUrl());

        // A new helper per tap, given this screen's event, which may be null, before it parses the
        // tapped notification's URL.
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.setEvent(event);
        notificationUtils.parseNotificationURL(notif.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(NotificationLoadEvent event) {
        // A refresh requeries the database, which also marks any newly stored notifications as
        // read.
        boolean isRefresh = event.getIsRefresh();

        if (isRefresh) {
            loadData();
        }
    }
}
