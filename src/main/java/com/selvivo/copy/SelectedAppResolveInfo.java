/*
 * Pairs a ResolveInfo with an int selection flag and makes the pair Parcelable, so it can travel
 * in an Intent or Bundle.
 */
package com.selvivo.copy;

import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app the copy float can share to, and whether the user selected it (1) or not (0).
 */
public class SelectedAppResolveInfo implements Parcelable {
    public ResolveInfo mInfo;
    public int mSelected;

    public SelectedAppResolveInfo(ResolveInfo info, int selected) {
        mInfo = info;
        mSelected = selected;
    }

    /**
     * Reads in the same order that writeToParcel writes, ResolveInfo first and then the int; a
     * change to one order has to be made in the other.
     */
    protected SelectedAppResolveInfo(Parcel in) {
        mInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
        mSelected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mInfo, flags);
        dest.writeInt(mSelected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild single objects and arrays from a
     * parcel.
     */
    public static final Creator<SelectedAppResolveInfo> CREATOR = new Creator<SelectedAppResolveInfo>() {
        @Override
        public SelectedAppResolveInfo createFromParcel(Parcel in) {
            return new SelectedAppResolveInfo(in);
        }

        @Override
        public SelectedAppResolveInfo[] newArray(int size) {
            return new SelectedAppResolveInfo[size];
        }
    };
}
