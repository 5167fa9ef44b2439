/*
 * Lists the performers of the current event sorted by name, with sticky first-letter section
 * headers and a side strip of letters that scrolls the list. On view creation the event comes from
 * the host activity, the adapter and section header provider are set up, and
 * "events/{id}/performers" is requested with sort=name. A successful, non-empty response refills
 * the shared performers list, refreshes the adapter and builds the letter strip from it. Tapping a
 * performer opens a PerformerDialog, and tapping a social icon opens the matching profile or URL.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.adapter.PerformerAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.Performer;
import com.dorsalia.data.PerformerResponse;
import com.dorsalia.dialog.PerformerDialog;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.decoration.SectionHeaderProviderAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import timber.log.Timber;

public class AgendaPerformerFragment extends BaseFragment implements PerformerAdapter.AdapterListener, PerformerDialog.DialogListener {

    private Unbinder unbinder;
    private PerformerAdapter adapter;
    /**
     * The same list instance is shared with the adapter, the section header callbacks, the letter
     * strip builder and the letter click handlers, and is refilled in place.
     */
    private ArrayList<Performer> performers = new ArrayList<>();
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    /**
     * Starts without letter views; setupAphabetLayout adds one TextView for each letter that has a
     * performer.
     */
    @BindView(R.id.LayoutAlphabet)
    ViewGroup LayoutAlphabet;
    /**
     * Set by initArgs; loadData formats its id into the request path, so the event must be set
     * before loadData runs.
     */
    Event event;

    public static AgendaPerformerFragment newInstance() {
        return new AgendaPerformerFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agenda_performer, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initArgs();
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    private void initArgs() {
        if (getContext() != null && getContext() instanceof BaseEventActivity) {
            BaseEventActivity act = (BaseEventActivity) getContext();
            setEvent(act.getEvent());
        }
    }

    private void initView() {
        adapter = new PerformerAdapter(activity, recyclerView, performers);
        adapter.setListener(this);

        // The header provider relies on the list being in name order, because isSameSection only
        // compares neighbouring items.
        recyclerView.setSectionHeader(new SectionHeaderProviderAdapter<Performer>() {
            @Override
            public int getSectionHeaderMarginTop(Performer performer, int position) {
                // The first header sits flush at the top, and each later header gets a 5dp gap
                // above it.
                return position == 0 ? 0 : Utils.dp2px(activity, 5);
            }

            @NonNull
            @Override
            public View getSectionHeaderView(Performer performer, int i) {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.header_section_text, null, false);

                TextView txtSectionText = (TextView) view.findViewById(R.id.txtHeader);

                String originalText = "";
                // A null or empty name is caught here and leaves the header text empty instead of
                // failing.
                try {
                    originalText = String.valueOf(performer.getName().charAt(0));
                } catch (Exception e) {
                }
                txtSectionText.setText(originalText);

                return view;
            }

            @Override
            public boolean isSameSection(Performer performer, Performer nextPerformer) {
                // First characters are compared exactly and case-sensitively, so "anna" followed
                // by "Anna" starts a new section, while the letter strip treats both names as A.
                String l1 = String.valueOf(performer.getName().charAt(0));
                String l2 = String.valueOf(nextPerformer.getName().charAt(0));

                return l1.equals(l2);
            }

            @Override
            public boolean isSticky() {
                // Sticky headers keep the current letter pinned at the top while its section
                // scrolls.
                return true;
            }
        });
    }

    private void loadData() {
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // Sorting by name on the server keeps names with the same initial next to each other,
        // which the sections need.
        params.put("sort", "name");
        params.put("limit", "99999");

        // Locale.US keeps the id in ASCII digits, so id 42 gives "events/42/performers".
        RestClientUtils.get(String.format(Locale.US, "events/%1$d/performers", event.getId()),
                params,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Timber.e("PERFORMER Failed String, response:" + e);
                        if (progressbar == null) return;
                        Utils.showAlert(activity,
                                getString(R.string.err_connect_title),
                                getString(R.string.err_connect_desc));
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call call, int code, String str) {
                        if (progressbar == null) return;
                        if (code == HttpURLConnection.HTTP_OK) {
                            Timber.i("PERFORMER Fetch JSONObject response:" + str);

                            if (performers != null) {
                                performers.clear();
                            }
                            Gson gson = new Gson();
                            ArrayList<Performer> arrPerformer = new ArrayList<>();
                            try {
                                PerformerResponse res = gson.fromJson(str, PerformerResponse.class);
                                arrPerformer = new ArrayList<>(res.getData());
                                performers.addAll(arrPerformer);
                            } catch (Exception e) {
                                // A parse failure is only printed, with no alert, and the list
                                // stays empty.
                                e.printStackTrace();
                            }

                            // The adapter and letter strip are updated only when at least one
                            // performer came back.
                            if (arrPerformer.size() > 0) {
                                adapter.setData(performers);
                                adapter.notifyDataSetChanged();
                                setupAphabetLayout();
                            }
                            progressbar.setVisibility(View.GONE);
                        } else {
                            Timber.e("PERFORMER Failed JSON, code:" + code + ", response:" + str);
                            Utils.showAlert(activity,
                                    getString(R.string.err_connect_title),
                                    getString(R.string.err_connect_desc));
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Called by the adapter on a tap; the dialog goes into the child fragment manager and reports
     * back to this fragment.
     */
    @Override
    public void onSelect(Performer performer) {
        PerformerDialog dialog = PerformerDialog.newInstance();
        dialog.setPerformer(performer);
        dialog.setDialogListener(this);
        dialog.show(getChildFragmentManager(), PerformerDialog.class.getSimpleName());
    }

    @Override
    public void onSocialMediaClicked(int position, Performer performer, int media) {
        // media: 1 = Facebook, 2 = Twitter, 3 = LinkedIn, 4 = Instagram
        if (media == PerformerAdapter.TYPE_INSTAGRAM) {
            Utils.openInstagramProfile(activity, performer.getInstagramUsername());
        } else if (media == PerformerAdapter.TYPE_FACEBOOK) {
            Utils.openURL(activity, performer.getFacebookUrl());
        } else if (media == PerformerAdapter.TYPE_LINKEDIN) {
            Utils.openURL(activity, performer.getLinkedinUrl());
        } else if (media == PerformerAdapter.TYPE_TWITTER) {
            Utils.openTwitterProfile(activity, performer.getTwitterUsername());
        }
    }


    /**
     * For each letter from A to Z, it scans performers for a name whose uppercased first character
     * matches, and adds a letter view only on a hit. For names "ava", "Bo" and "Cy", the strip
     * shows A, B and C, with up to 26 full passes over the list.
     */
    private void setupAphabetLayout() {
        for (char alphabet = 'A'; alphabet <= 'Z'; alphabet++) {
            final char alphabetChar = alphabet;

            boolean found = false;
            for (Performer performer : performers) {
                // Uppercasing both sides makes the match ignore case, so "ava" counts for A.
                String upCaseName = String.valueOf(performer.getName().charAt(0)).toUpperCase();
                String upCaseAlphabet = String.valueOf(alphabetChar).toUpperCase();

                if (upCaseName.equals(upCaseAlphabet)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                TextView alphabetView = new TextView(activity);
                alphabetView.setGravity(Gravity.CENTER);
                alphabetView.setSingleLine();
                alphabetView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                alphabetView.setEllipsize(TextUtils.TruncateAt.END);
                // The text is 10sp, single-line and ellipsized, so each letter stays on one line.
                alphabetView.setTextColor(getResources().getColor(R.color.black_text));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                alphabetView.setLayoutParams(params);
                alphabetView.setText(String.valueOf(alphabetChar).toUpperCase());
                // The padding is 5dp on the sides, 2dp on top and none below, which stacks the
                // letters closely.
                alphabetView.setPadding(
                        Utils.dp2px(activity, 5),
                        Utils.dp2px(activity, 2),
                        Utils.dp2px(activity, 5),
                        0);

                final String alphabetStr = String.valueOf(alphabetChar).toUpperCase();
                alphabetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap scrolls to the first performer whose uppercased initial matches;
                        // with "ava", "Bo", tapping B scrolls to index 1.
                        for (int i = 0; i < performers.size(); i++) {
                            String s = String.valueOf(performers.get(i).getName().charAt(0)).toUpperCase();
                            if (s.equals(alphabetStr)) {
                                recyclerView.smoothScrollToPosition(i);
                                break;
                            }
                        }
                    }
                });

                LayoutAlphabet.addView(alphabetView);
            }
        }
    }

    /**
     * Closing the dialog needs no follow-up here.
     */
    @Override
    public void onClose() {

    }

    /**
     * Cancelling the dialog also needs no follow-up.
     */
    @Override
    public void onCancel() {

    }
}
