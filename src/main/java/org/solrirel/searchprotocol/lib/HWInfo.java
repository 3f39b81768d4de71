package org.solrirel.searchprotocol.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hot word: its text, an optional direct jump URL, and the tag image and comment shown beside
 * it on the home search bar. Parcelable for the notification intents and the search service.
 */
public class HWInfo implements Parcelable {
    public String txt;
    public String jumpUrl;
    public String tagImgUrl;
    public String comment;

    public HWInfo() {
    }

    protected HWInfo(Parcel in) {
        txt = in.readString();
        jumpUrl = in.readString();
        tagImgUrl = in.readString();
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txt);
        dest.writeString(jumpUrl);
        dest.writeString(tagImgUrl);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HWInfo> CREATOR = new Creator<HWInfo>() {
        @Override
        public HWInfo createFromParcel(Parcel in) {
            return new HWInfo(in);
        }

        @Override
        public HWInfo[] newArray(int size) {
            return new HWInfo[size];
        }
    };
}
