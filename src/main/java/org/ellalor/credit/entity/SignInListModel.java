/*
 * Holds the check-in state, built from JSON or a Parcel, and compares by value: two models with
 * the same scene, signed and days are equal and have the same hash.
 */
package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The user centre's "signin" object: the check-in scene, whether today is signed (1) and the run
 * of days signed so far.
 */
public class SignInListModel implements Parcelable {
    public int scene;
    public int signed;
    public int days;

    /**
     * Missing keys default to 0 through optInt; a null json throws NullPointerException.
     */
    public SignInListModel(JSONObject json) {
        this.scene = json.optInt("scene");
        this.signed = json.optInt("signed");
        this.days = json.optInt("days");
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; the two must change together.
     */
    protected SignInListModel(Parcel in) {
        this.scene = in.readInt();
        this.signed = in.readInt();
        this.days = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scene);
        dest.writeInt(this.signed);
        dest.writeInt(this.days);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass never equals this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        SignInListModel that = (SignInListModel) o;
        return scene == that.scene && signed == that.signed && days == that.days;
    }

    @Override
    public int hashCode() {
        // Folds the same three fields equals compares, so equal models hash alike. For example,
        // scene 1, signed 1 and days 3 give (31*1+1)*31+3 = 995.
        return (31 * scene + signed) * 31 + days;
    }

    public static final Creator<SignInListModel> CREATOR = new Creator<SignInListModel>() {
        @Override
        public SignInListModel createFromParcel(Parcel source) {
            return new SignInListModel(source);
        }

        @Override
        public SignInListModel[] newArray(int size) {
            return new SignInListModel[size];
        }
    };
}
