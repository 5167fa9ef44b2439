/*
 * Joins a parsed survey question with the user's pending answer. Gson fills id, question and
 * answers. selectedAnswer and textAnswer are transient, so Gson skips them and they start at -1
 * and "". Callers record the choice through the setters. The Parcel constructor and writeToParcel
 * copy all five fields, so the pending answer survives being parcelled even though it is never
 * sent as JSON.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question of an event's entry survey. With no answers the user types a text answer; otherwise one
 * answer is chosen. The user's choice is kept here on the device and is never part of the JSON.
 */
public class SurveyPreset implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answers")
    @Expose
    private SurveyAnswerData answers;
    /**
     * Index into answers of the chosen answer; -1 while none is chosen.
     */
    private transient int selectedAnswer = -1;
    /**
     * Never null; empty while nothing is typed.
     */
    private transient String textAnswer = "";

    /**
     * Gson builds instances through this constructor, so the defaults above hold for parsed
     * questions too.
     */
    public SurveyPreset() {
    }

    /**
     * Restores the pending answer too, reading fields in writeToParcel's order: long, string,
     * answers, int, string. A textAnswer written as null comes back null here.
     */
    protected SurveyPreset(Parcel in) {
        id = in.readLong();
        question = in.readString();
        answers = in.readParcelable(SurveyAnswerData.class.getClassLoader());
        selectedAnswer = in.readInt();
        textAnswer = in.readString();
    }

    public static final Creator<SurveyPreset> CREATOR = new Creator<SurveyPreset>() {
        @Override
        public SurveyPreset createFromParcel(Parcel in) {
            return new SurveyPreset(in);
        }

        @Override
        public SurveyPreset[] newArray(int size) {
            return new SurveyPreset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(question);
        parcel.writeParcelable(answers, i);
        parcel.writeInt(selectedAnswer);
        parcel.writeString(textAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public SurveyAnswerData getAnswers() {
        return answers;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    /**
     * There is no range check here: the caller keeps the value at -1 or a valid index, for example
     * 0 to 2 for three answers.
     */
    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getTextAnswer() {
        return textAnswer;
    }

    /**
     * Pass "" rather than null to keep the field's never-null rule; this setter does not convert
     * null.
     */
    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }
}
