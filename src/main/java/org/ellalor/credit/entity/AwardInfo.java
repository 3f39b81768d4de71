/*
 * Holds one sign-in award, built from JSON by parse or unpacked from a Parcel. The Parcel
 * constructor reads fields in the same order writeToParcel writes them.
 */
package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One award of a sign-in result: the red envelope value (in whole units) and its currency symbol.
 */
public class AwardInfo implements Parcelable {
    public float redEnvelopeValue;
    public String cashSymbol;

    public AwardInfo() {
    }

    public static AwardInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AwardInfo info = new AwardInfo();
        // cash arrives in hundredths, so 150 becomes 1.5. A missing cash gives -1 / 100 = -0.01,
        // so a negative value marks an absent amount.
        info.redEnvelopeValue = json.optInt("cash", -1) / 100f;
        // optString returns an empty string, not null, when cashSymbol is missing.
        info.cashSymbol = json.optString("cashSymbol");
        return info;
    }

    protected AwardInfo(Parcel in) {
        // Reads must match writeToParcel's order, float then string; reordering either side mixes
        // up the values.
        this.redEnvelopeValue = in.readFloat();
        this.cashSymbol = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.redEnvelopeValue);
        dest.writeString(this.cashSymbol);
    }

    public static final Creator<AwardInfo> CREATOR = new Creator<AwardInfo>() {
        @Override
        public AwardInfo createFromParcel(Parcel source) {
            return new AwardInfo(source);
        }

        @Override
        public AwardInfo[] newArray(int size) {
            return new AwardInfo[size];
        }
    };
}
