/*
 * Holds one banner entry (id, image url and link), built from JSON, passed across processes as a
 * Parcelable, and compared by value over all three fields.
 */
package org.ellalor.account.redpack.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.BannerModelCreator;

public class BannerModel implements Parcelable {
    public int id;
    public String url;
    public String link;

    /**
     * A null object gives null; missing keys give 0 for id and "" for the strings, so a non-null
     * input always yields a banner.
     */
    public static BannerModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BannerModel bannerModel1 = new BannerModel();
        bannerModel1.id = jsonObject.optInt("id");
        bannerModel1.url = jsonObject.optString("url");
        bannerModel1.link = jsonObject.optString("link");
        return bannerModel1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, because Parcel
        // fields are positional.
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.link);
    }

    public BannerModel() {
    }

    public BannerModel(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.link = in.readString();
    }

    /**
     * Android unparcels through this static field; it must stay public static final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new BannerModelCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerModel that = (BannerModel) o;

        if (id != that.id) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return link != null ? link.equals(that.link) : that.link == null;

    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal banners hash alike.
        int result = id;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }
}
