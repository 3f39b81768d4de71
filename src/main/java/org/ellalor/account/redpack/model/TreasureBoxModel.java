/*
 * Holds a treasure box state, a countdown and a chest hour string, parsed from JSON, passed as a
 * Parcelable, and compared by value over both fields.
 */
package org.ellalor.account.redpack.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.TreasureBoxModelCreator;

public class TreasureBoxModel implements Parcelable {
    public long countDown;
    public String chestHour;

    /**
     * A null object gives null; missing keys give a countdown of 0 and a chest hour of "".
     */
    public static TreasureBoxModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TreasureBoxModel treasureBoxModel = new TreasureBoxModel();
        treasureBoxModel.countDown = jsonObject.optLong("countDown");
        treasureBoxModel.chestHour = jsonObject.optString("chestHour");
        return treasureBoxModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.countDown);
        dest.writeString(this.chestHour);
    }

    public TreasureBoxModel() {
    }

    public TreasureBoxModel(Parcel in) {
        this.countDown = in.readLong();
        this.chestHour = in.readString();
    }

    public static final Parcelable.Creator<TreasureBoxModel> CREATOR = new TreasureBoxModelCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreasureBoxModel that = (TreasureBoxModel) o;

        if (countDown != that.countDown) return false;
        return chestHour != null ? chestHour.equals(that.chestHour) : that.chestHour == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit countdown into an int by XOR-ing its high and low halves; for
        // 0x100000001 both halves are 1, so the folded value is 0.
        int result = (int) (countDown ^ (countDown >>> 32));
        result = 31 * result + (chestHour != null ? chestHour.hashCode() : 0);
        return result;
    }
}
