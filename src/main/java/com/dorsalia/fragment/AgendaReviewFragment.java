/*
 * Shows a review questionnaire for an event, or a summary of the user's answer if one has already
 * been posted. On view creation it gets the event from a BaseEventActivity host and sets up the
 * adapter and header texts. It then asks the user-answers endpoint for at most one record, and the
 * reply decides between showSubmittedPage and loadData, which fills the list from the event's
 * preset questions. Adapter callbacks write choices and typed text back into the reviews list.
 * onSubmit checks that every question has an answer and posts each one in its own request, and
 * shared counters decide which single result dialog appears.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.adapter.ReviewAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.ReviewAnswer;
import com.dorsalia.data.ReviewPreset;
import com.dorsalia.data.ReviewUserAnswerResponse;
import com.dorsalia.data.UserData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.json.JSONObject;

import timber.log.Timber;

public class AgendaReviewFragment extends BaseFragment implements ReviewAdapter.AdapterListener {

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;

    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    @BindView(R.id.txtDidntMakeIt)
    TextView txtDidntMakeIt;

    @BindView(R.id.txtHowWasEvent)
    TextView txtHowWasEvent;

    @BindView(R.id.LayoutBottom)
    ViewGroup LayoutBottom;

    @BindView(R.id.RootView)
    ViewGroup RootView;

    @BindView(R.id.LayoutList)
    ViewGroup LayoutList;

    @BindView(R.id.LayoutSubmitted)
    ViewGroup LayoutSubmitted;
    @BindView(R.id.txtTextAnswer)
    TextView txtTextAnswer;
    @BindView(R.id.imgUserAnswer)
    ImageView imgUserAnswer;
    @BindView(R.id.txtNameAnswer)
    TextView txtNameAnswer;
    @BindView(R.id.txtDateAnswer)
    TextView txtDateAnswer;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agenda_review, container, false);
        // The unbinder is kept so onDestroyView can clear every bound view. The network callbacks
        // test progressbar for null to notice that this has happened.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView and checkUserReview both read event, which initArgs takes from
        // the host. If the host is not a BaseEventActivity, event must already have been given
        // through setEvent.
        initArgs();
        initView();

        checkUserReview();
    }

    Event event;
    private Unbinder unbinder;
    /**
     * Working copy of the questions. loadData replaces it, and onText, onChooseOption and the
     * submit path all index into it by adapter position.
     */
    private ArrayList<ReviewPreset> reviews = new ArrayList<>();
    private ReviewAdapter adapter;

    public static AgendaReviewFragment newInstance() {
        return new AgendaReviewFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    private void initArgs() {
        if (getContext() != null && getContext() instanceof BaseEventActivity) {
            setEvent(((BaseEventActivity) getContext()).getEvent());
        }
    }


    private void initView() {
        // The adapter starts with the empty list; loadData hands it the real questions later.
        adapter = new ReviewAdapter(activity, recyclerView, reviews);
        adapter.setListener(this);

        txtEmptyState.setText(getString(R.string.empty_review));
        txtDidntMakeIt.setText(Utils.fromHtml("<u>" + getString(R.string.didnt_make_it_to_event) + "</u>"));
        txtHowWasEvent.setText(getString(R.string.how_was_event, event.getName()));

        //set user
        UserData userData = MainApp.getUserData();
        // Name and picture are read in separate try blocks, so a missing profile leaves an empty
        // URL but still shows the name.
        if (userData != null) {
            String name = "";
            try {
                name = userData.getFirstName() + " " + userData.getLastName();
            } catch (Exception ex) {
            }

            String profileUrl = "";
            try {
                profileUrl = userData.getProfile().getData().getProfilePictureUrl();
            } catch (Exception ex) {
            }

            Glide.with(MainApp.getInstance()).load(profileUrl).into(imgUserAnswer);
            txtNameAnswer.setText(name);
        }
    }

    private void loadData() {
        // The questions are shown only when the event has a question wrapper holding at least one
        // entry; a null wrapper or an empty list shows the empty state instead.
        if (event.getReviewPresetQuestions() != null && event.getReviewPresetQuestions().getData().size() > 0) {
            //got review
            txtHowWasEvent.setVisibility(View.VISIBLE);
            LayoutBottom.setVisibility(View.VISIBLE);
            LayoutSubmitted.setVisibility(View.GONE);
            LayoutList.setVisibility(View.VISIBLE);

            btnSubmit.setText(getString(R.string.submit_review));

            // The list itself is new, but its ReviewPreset objects are the same ones the event
            // holds, so answers set on them are visible through the event too.
            reviews = new ArrayList<>(event.getReviewPresetQuestions().getData());
            adapter.setData(reviews);
            adapter.notifyDataSetChanged();
        } else {
            //empty
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }
    }

    private void showSubmittedPage() {
        txtHowWasEvent.setVisibility(View.GONE);
        LayoutBottom.setVisibility(View.VISIBLE);
        LayoutSubmitted.setVisibility(View.VISIBLE);
        LayoutList.setVisibility(View.GONE);

        // postedTime and postedTextAnswer come either from the fetched existing answer or from a
        // successful submission.
        txtDateAnswer.setText(postedTime);
        txtTextAnswer.setVisibility(View.GONE);
        if (postedTextAnswer != null && postedTextAnswer.length() > 0) {
            txtTextAnswer.setVisibility(View.VISIBLE);
            txtTextAnswer.setText("\"" + postedTextAnswer + "\"");
        }

        // The button text doubles as state: onSubmit compares it with the close string to decide
        // whether to leave or to submit.
        btnSubmit.setText(getString(R.string.close));
    }


    private void checkUserReview() {
        // Every section except the list container is hidden and the spinner shown until the lookup
        // below decides which view to show.
        txtHowWasEvent.setVisibility(View.GONE);
        LayoutBottom.setVisibility(View.GONE);
        LayoutSubmitted.setVisibility(View.GONE);
        LayoutList.setVisibility(View.VISIBLE);

        progressbar.setVisibility(View.VISIBLE);


        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", String.valueOf(event.getId()));
        // Only whether any answer exists matters here. limit 1 keeps the reply small, the
        // pagination total decides, and the first record supplies the date and any text.
        params.put("sort", "eventReviewPresetQuestionAnswerId");
        params.put("limit", "1");

        RestClientUtils.get("event-review-user-answers", params,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Timber.e("EVENT REVIEW USER Failed String, response:" + e);
                        // A null view field means the view was unbound before the reply arrived,
                        // so nothing is touched.
                        if (progressbar == null) return;

                        progressbar.setVisibility(View.GONE);
                        loadData();
                    }

                    @Override
                    public void onResponse(Call call, int code, String body) {
                        if (progressbar == null) return;
                        if (code == 200) {
                            Timber.i("EVENT REVIEW USER Fetch JSONObject response:" + body);

                            Gson gson = new Gson();
                            // total stays 0 if parsing throws before it is read, so an unreadable
                            // body falls back to the question list.
                            long total = 0;
                            try {
                                ReviewUserAnswerResponse resp = gson.fromJson(body, ReviewUserAnswerResponse.class);
                                total = resp.getMeta().getPagination().getTotal();

                                postedTime = getString(R.string.posted_on, Utils.getFormattedEventDate(resp.getData().get(0).getCreatedAt(), "dd/MM/yyyy"));

                                //get text if available
                                if (resp.getData().get(0).getEventReviewPresetQuestionAnswerId() <= 0) {
                                    postedTextAnswer = resp.getData().get(0).getAnswer();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            progressbar.setVisibility(View.GONE);

                            // For example, a total of 3 existing answers shows the summary, while
                            // 0 shows the questions to answer.
                            if (total > 0) {
                                //show submitted page
                                showSubmittedPage();
                            } else {
                                //show selection list
                                loadData();
                            }
                        } else {
                            Timber.e("EVENT REVIEW USER Failed JSON, code:" + code + ", response:" + body);

                            progressbar.setVisibility(View.GONE);
                            loadData();
                        }
                    }
                });
    }


    @OnClick(R.id.txtDidntMakeIt)
    public void onDidntMakeIt() {
    }

    ProgressDialog progressDialog;

    boolean isSuccessPosted = false;
    int postAnswer = 0;
    String postedTime = "", postedTextAnswer = "";

    @OnClick(R.id.btnSubmit)
    public void onSubmit() {
        // After showSubmittedPage the button reads close, so a tap leaves this page instead of
        // posting again.
        if (btnSubmit.getText().toString().equalsIgnoreCase(getString(R.string.close))) {
            if (activity instanceof AgendaActivity) {
                ((AgendaActivity) activity).selectPage(1, false);
            }
        } else {
            //check if all questions has been answered
            boolean isValid = true;
            for (ReviewPreset item : reviews) {
                // A question counts as answered if it has a chosen option or non-empty text; one
                // miss stops the submit with a toast.
                if (item.getSelectedAnswer() == -1 && item.getTextAnswer().length() == 0) {
                    isValid = false;
                    break;
                }
            }

            if (!isValid) {
                Utils.showToast(activity, getString(R.string.err_empty_all_feedback), true);
                return;
            }

            Utils.hideAllSoftKeyboard(RootView, true);

            // Any earlier dialog is dismissed before the reference is replaced, because the
            // callbacks later dismiss whatever this field holds.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // Both counters are reset before the requests go out; each response, good or bad, adds
            // one to postAnswer.
            isSuccessPosted = false;
            postAnswer = 0;
            //post all answers
            for (ReviewPreset item : reviews) {
                //post item
                postReviewAnswer(item);
            }
        }
    }

    /**
     * Posts one question's answer as a multipart form. A question with no preset options sends its
     * typed text, and otherwise the selected option's text and id are sent. If the lookup throws,
     * answer stays empty and id stays -1.
     */
    private void postReviewAnswer(ReviewPreset item) {
        String answer = "";
        long id = -1;
        try {
            if (item.getAnswers().getData().size() == 0) {
                answer = item.getTextAnswer();
            } else {
                answer = item.getAnswers().getData().get(item.getSelectedAnswer()).getAnswer();
                id = item.getAnswers().getData().get(item.getSelectedAnswer()).getId();
            }
        } catch (Exception ex) {
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("eventReviewPresetQuestionId", String.valueOf(item.getId()))
                .addFormDataPart("question", item.getQuestion())
                .addFormDataPart("answer", answer);
        // The preset-answer id is sent only for option answers; typed-text answers leave the field
        // out.
        if (id > -1) {
            builder.addFormDataPart("eventReviewPresetQuestionAnswerId", String.valueOf(id));
        }

        MultipartBody requestBody = builder.build();

        RestClientUtils.post(activity, "event-review-user-answers", requestBody,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Timber.e("REVIEW ANSWER Failed String, response:" + e);

                        // Failures count too, so postAnswer equals reviews.size() only once every
                        // request has ended.
                        postAnswer++;

                        // The connection error shows only if nothing succeeded and this was the
                        // last reply. For example, with 3 questions and 3 failures it shows on the
                        // third, but one success at any point suppresses it.
                        if (!isSuccessPosted && postAnswer == reviews.size()) {
                            Utils.showAlert(activity, getString(R.string.err_connect_title),
                                    getString(R.string.err_connect_desc));

                            Utils.dismissProgressDialog(progressDialog);
                        }
                    }

                    @Override
                    public void onResponse(Call call, int code, String body) {
                        if (code == 200 || code == 201) {
                            Timber.i("REVIEW ANSWER Fetch JSONObject response:" + body);

                            postAnswer++;

                            // Only the first success shows the alert, stamps the date and switches
                            // to the summary; later successes just count.
                            if (!isSuccessPosted) {
                                Utils.showAlert(activity, getString(R.string.yay),
                                        getString(R.string.feedback_success),
                                        getString(R.string.ok_cool));

                                Utils.dismissProgressDialog(progressDialog);

                                isSuccessPosted = true;

                                //show post
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                try {
                                    // The posted date is today in dd/MM/yyyy form.
                                    postedTime = getString(R.string.posted_on, format.format(new Date()));
                                } catch (Exception ex) {
                                }

                                showSubmittedPage();
                            }
                        } else {
                            Timber.e("REVIEW ANSWER Failed JSON, code:" + code + ", response:" + body);

                            postAnswer++;

                            // The server's message field is used when the body is JSON that has
                            // one, and the generic error text otherwise.
                            String msg = getString(R.string.error);
                            try {
                                JSONObject json = new JSONObject(body);
                                msg = json.optString("message", getString(R.string.error));
                            } catch (Exception ex) {
                            }

                            if (!isSuccessPosted && postAnswer == reviews.size()) {

                                Utils.showAlert(activity, "", msg);

                                Utils.dismissProgressDialog(progressDialog);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onSelect(ReviewPreset item) {

    }

    /**
     * Stores typed text on the question at this position. postedTextAnswer takes the last text
     * typed in any question, and that is what the summary shows.
     */
    @Override
    public void onText(int position, String text) {
        Timber.d("POS " + position + " text " + text);

        ReviewPreset item = reviews.get(position);
        item.setTextAnswer(text);

        //re-set to list
        reviews.set(position, item);

        //text to show in submitted view
        postedTextAnswer = text;

        adapter.setData(reviews);
    }


    @Override
    public void onChooseOption(int position, boolean isSelected, ReviewAnswer item) {
        Timber.d("POS " + position + " isSelected " + isSelected + " item " + item);

        ReviewPreset preset = reviews.get(position);

        // Converts the tapped option into its index in this question's answer list by matching
        // ids, staying -1 when no option matches.
        int selectedAnswerPos = -1;
        try {
            for (int i = 0; i < preset.getAnswers().getData().size(); i++) {
                if (preset.getAnswers().getData().get(i).getId() == item.getId()) {
                    selectedAnswerPos = i;
                    break;
                }
            }
        } catch (Exception ex) {
        }

        Timber.d("selectedAnswerPos " + selectedAnswerPos);
        // An index of -1 counts as unanswered in onSubmit unless the question also has text.
        preset.setSelectedAnswer(selectedAnswerPos);

        //re-set to list
        reviews.set(position, preset);

        adapter.setData(reviews);
        adapter.notifyDataSetChanged();
    }
}
