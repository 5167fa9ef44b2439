/*
 * setup builds one row per survey question from the event's preset list. It uses a text box when
 * the question has no answers and a group of check boxes otherwise. Each row's listeners carry the
 * question's index in that list, so the listener can match changes back to the question. The check
 * boxes of one question share a list, which is how checking one clears the rest. Submit only
 * notifies the listener; close dismisses and notifies, and cancel notifies.
 */
package com.dorsalia.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.data.Event;
import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.mobile.R;
import com.dorsalia.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the event's survey questions, laid out like the review questions: one check box per
 * preset answer, or a text box when a question has none. Every change goes to the listener with
 * the question's position, and the listener stores the answers and posts them on submit.
 */
public class SurveyDialog extends BaseDialogFragment {

    @BindView(R.id.LayoutQuestions)
    ViewGroup LayoutQuestions;

    /**
     * Set by the caller before show. Its presets also supply the text or selected answer shown at
     * first.
     */
    Event event;

    public static SurveyDialog newInstance() {
        return new SurveyDialog();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    private DialogListener dialogListener;

    public interface DialogListener {
        void onChooseOption(int pos, boolean isSelected, SurveyAnswer item);
        void onText(int pos, String txt);
        void onSubmit();
        void onClose();
        void onCancel();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void loadArguments() {
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
    }

    @Override
    public void setup() {
        // The event is kept only in a field, so a dialog restored without it stays empty.
        if (event == null || event.getSurveyPresetQuestions() == null) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<SurveyPreset> presets = event.getSurveyPresetQuestions().getData();
        for (int pos = 0; pos < presets.size(); pos++) {
            // Copied to a final local because the anonymous listeners below cannot capture the
            // changing loop variable; each captures its own question's index.
            final int position = pos;
            SurveyPreset preset = presets.get(pos);
            // Inflated without attaching, and added to LayoutQuestions at the end of the loop once
            // its answers are in place.
            View item = inflater.inflate(R.layout.review_item, LayoutQuestions, false);
            ((TextView) item.findViewById(R.id.txtReview)).setText(preset.getQuestion());
            ViewGroup LayoutAnswer = item.findViewById(R.id.LayoutAnswer);

            List<SurveyAnswer> answers = preset.getAnswers() != null ? preset.getAnswers().getData() : null;
            // A question with no answer list, or an empty one, is treated as free text.
            if (answers == null || answers.size() <= 0) {
                View view = inflater.inflate(R.layout.review_textbox_item, LayoutAnswer, false);
                EditText txtAnswer = view.findViewById(R.id.txtAnswer);
                // Prefills the preset's text answer before the watcher is added, so this first
                // text is not reported to the listener.
                txtAnswer.setText(preset.getTextAnswer());
                txtAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reports the full text after every edit, not just the part that changed.
                        if (dialogListener != null) dialogListener.onText(position, s.toString());
                    }
                });
                LayoutAnswer.addView(view);
            } else {
                // Holds this question's boxes only; each question gets its own list.
                final List<SmoothCheckBox> boxes = new ArrayList<>();
                for (int i = 0; i < answers.size(); i++) {
                    final SurveyAnswer answer = answers.get(i);
                    View view = inflater.inflate(R.layout.review_checkbox_item, LayoutAnswer, false);
                    final SmoothCheckBox chkAnswer = view.findViewById(R.id.chkAnswer);
                    TextView txtTitle = view.findViewById(R.id.txtTitle);
                    txtTitle.setText(answer.getAnswer());
                    // Checks the box whose index matches the preset's selected answer. For
                    // example, a selected answer of 1 checks the second box, and a value outside
                    // 0..size-1 checks none. The change listener is set afterwards, so this does
                    // not call onChooseOption.
                    chkAnswer.setChecked(i == preset.getSelectedAnswer());
                    // Tapping the label toggles the box as well.
                    txtTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chkAnswer.setChecked(!chkAnswer.isChecked());
                        }
                    });
                    chkAnswer.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                            // One answer per question: checking a box unchecks the others first.
                            if (isChecked) {
                                for (SmoothCheckBox box : boxes) {
                                    if (box != checkBox && box.isChecked()) box.setChecked(false);
                                }
                            }
                            // Also called when a box is unchecked, with isChecked false, so the
                            // listener sees removals as well.
                            if (dialogListener != null) dialogListener.onChooseOption(position, isChecked, answer);
                        }
                    });
                    // Added after its listener is set. The listeners read the list only when a box
                    // changes, and by then every box of the question is in it.
                    boxes.add(chkAnswer);
                    LayoutAnswer.addView(view);
                }
            }
            LayoutQuestions.addView(item);
        }
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmit() {
        // The listener dismisses the dialog once an answer has been accepted.
        if (dialogListener != null) dialogListener.onSubmit();
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        dismiss();
        if (dialogListener != null) dialogListener.onClose();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press cancels the dialog and arrives here through DialogFragment's cancel
        // callback. The dialog is already closing, so no dismiss call is needed.
        if (dialogListener != null) dialogListener.onCancel();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_survey_dialog;
    }

    @Override
    public void setupDialogStyle() {
        // Runs from onStart once the window exists: full width, with the height fitted to the
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
