/*
 * Parcelable Gson model of one choosable survey answer. The Parcel constructor and writeToParcel
 * copy the id and then the answer, in that order, so the answer can travel with its question in a
 * Bundle.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One preset answer to a survey question.
 */
public class SurveyAnswer implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * Must read in the order writeToParcel writes, a long then a string, because a Parcel has no
     * field names to fall back on.
     */
    protected SurveyAnswer(Parcel in) {
        id = in.readLong();
        answer = in.readString();
    }

    public static final Creator<SurveyAnswer> CREATOR = new Creator<SurveyAnswer>() {
        @Override
        public SurveyAnswer createFromParcel(Parcel in) {
            return new SurveyAnswer(in);
        }

        @Override
        public SurveyAnswer[] newArray(int size) {
            return new SurveyAnswer[size];
        }
    };

    /**
     * The answer text may be null; writeString records that, and readString restores it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }
}
