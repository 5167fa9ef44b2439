/*
 * Gson model of three integer setting flags that also travels between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the three ints in the same fixed
 * order.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's settings; each flag is 1 for on and 0 for off.
 */
public class UserSetting implements Parcelable {

    /**
     * Left at 0 when the JSON has no such key, since Gson keeps the int default; the same holds
     * for the two flags below.
     */
    @SerializedName("publicInformation")
    @Expose
    private int publicInformation;
    @SerializedName("pushNotification")
    @Expose
    private int pushNotification;
    @SerializedName("emailNotification")
    @Expose
    private int emailNotification;

    /**
     * Must read publicInformation, pushNotification and emailNotification in the order
     * writeToParcel writes them, because the parcel stores bare ints with no keys.
     */
    protected UserSetting(Parcel in) {
        publicInformation = in.readInt();
        pushNotification = in.readInt();
        emailNotification = in.readInt();
    }

    public static final Creator<UserSetting> CREATOR = new Creator<UserSetting>() {
        @Override
        public UserSetting createFromParcel(Parcel in) {
            return new UserSetting(in);
        }

        @Override
        public UserSetting[] newArray(int size) {
            return new UserSetting[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(publicInformation);
        parcel.writeInt(pushNotification);
        parcel.writeInt(emailNotification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPublicInformation() {
        return publicInformation;
    }

    public int getPushNotification() {
        return pushNotification;
    }

    public int getEmailNotification() {
        return emailNotification;
    }
}
