/*
 * Shows one review question and rebuilds its answer area on every bind. If the answers wrapper
 * holds no options, the question gets a single text box, and each edit reports the full text to
 * the listener. If it has options, the question gets one checkbox row per option, and each check
 * change reports that option and its new state. Reports carry the bind position so the listener
 * can tell questions apart. Nothing is reported while no listener is set.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.adapter.ReviewAdapter;
import com.dorsalia.data.ReviewAnswer;
import com.dorsalia.data.ReviewPreset;
import com.dorsalia.mobile.R;
import com.dorsalia.view.SmoothCheckBox;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.List;

public class ReviewCell extends SimpleCell<ReviewPreset, ReviewCell.ViewHolder> implements Updatable<ReviewPreset> {

    /**
     * This may stay null, so every callback checks it before use.
     */
    private ReviewAdapter.AdapterListener listener;

    public ReviewCell(ReviewPreset item) {
        super(item);
    }

    public void setListener(ReviewAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, final int position, final Context context, Object payload) {
        if (payload != null) return;

        viewHolder.position = position;
        viewHolder.txtReview.setText(getItem().getQuestion());


        // Rows are rebuilt from scratch; without clearing, a reused holder would keep the previous
        // question's rows beneath the new ones.
        viewHolder.LayoutAnswer.removeAllViews();
        // When the answers wrapper itself is null, the area stays empty, with no text box and no
        // checkboxes.
        if (getItem().getAnswers() != null) {
            List<ReviewAnswer> answers = getItem().getAnswers().getData();
            if (answers == null || answers.size() <= 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.review_textbox_item, null, false);
                EditText txtAnswer = view.findViewById(R.id.txtAnswer);
                // The saved text is set before the watcher is attached, so the prefill does not
                // report an edit.
                txtAnswer.setText(getItem().getTextAnswer());
                txtAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        // This runs after every change, even a single character, and passes the
                        // whole current text rather than the change.
                        if (listener != null) {listener.onText(position, text);}
                    }
                });
                viewHolder.LayoutAnswer.addView(view);
            } else {
                for (int i = 0 ; i < answers.size() ; i++) {
                    final ReviewAnswer reviewAnswer = answers.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.review_checkbox_item, null, false);
                    final SmoothCheckBox chkAnswer = view.findViewById(R.id.chkAnswer);
                    final TextView txtTitle = view.findViewById(R.id.txtTitle);
                    txtTitle.setText(reviewAnswer.getAnswer());
                    // Only the row whose index equals getSelectedAnswer starts checked; for a
                    // value of 1, the second row is checked. This is set before the listener is
                    // attached, so the initial state is not reported.
                    chkAnswer.setChecked(i == getItem().getSelectedAnswer());
                    txtTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the label toggles the box, so the label acts as part of the
                            // option.
                            chkAnswer.setChecked(!chkAnswer.isChecked());
                        }
                    });
                    chkAnswer.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                            // Each change reports only this option; the cell does not uncheck
                            // other rows, so several rows may be checked at once.
                            if (listener != null) listener.onChooseOption(position, isChecked, reviewAnswer);
                        }
                    });
                    viewHolder.LayoutAnswer.addView(view);
                }

            }

        }

    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(ReviewPreset newItem) {
        return false;
    }

    @Override
    public Object getChangePayload(ReviewPreset newItem) {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.review_item;
    }

    public static class ViewHolder extends SimpleViewHolder {
        @BindView(R.id.txtReview)
        TextView txtReview;
        @BindView(R.id.LayoutAnswer)
        ViewGroup LayoutAnswer;

        int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
