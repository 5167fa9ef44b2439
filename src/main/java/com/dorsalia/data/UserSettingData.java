/*
 * Wraps a single UserSetting object from the JSON "data" key and carries it through a Parcel
 * together with its class name.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSettingData implements Parcelable {
    public static final Creator<UserSettingData> CREATOR = new Creator<UserSettingData>() {
        @Override
        public UserSettingData createFromParcel(Parcel in) {
            return new UserSettingData(in);
        }

        @Override
        public UserSettingData[] newArray(int size) {
            return new UserSettingData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private UserSetting data;


    protected UserSettingData(Parcel in) {
        // readParcelable finds the concrete class by the name stored in the parcel and loads it
        // through UserSetting's class loader. A null setting written out comes back as null.
        data = in.readParcelable(UserSetting.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name and then the setting's own fields, passing the caller's flags
        // through unchanged.
        dest.writeParcelable(data, flags);
    }

    public UserSetting getData() {
        return data;
    }

    public void setData(UserSetting data) {
        this.data = data;
    }


}
