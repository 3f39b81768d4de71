/*
 * Carries a top site's title, url and icon address across processes as a Parcelable, with CREATOR
 * rebuilding it from a parcel.
 */
package org.solrirel.searchprotocol.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One top site of the search protocol: its title, the address it opens and its icon address.
 */
public class TopSiteInfo implements Parcelable {
    public String title;
    public String url;
    public String imgUrl;

    public TopSiteInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: title, url, imgUrl. Changing either order
     * alone swaps the fields.
     */
    protected TopSiteInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reading looks up this static field by name, so it must stay public and named CREATOR.
     */
    public static final Creator<TopSiteInfo> CREATOR = new Creator<TopSiteInfo>() {
        @Override
        public TopSiteInfo createFromParcel(Parcel in) {
            return new TopSiteInfo(in);
        }

        @Override
        public TopSiteInfo[] newArray(int size) {
            return new TopSiteInfo[size];
        }
    };
}
