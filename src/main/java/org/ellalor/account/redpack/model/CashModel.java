/*
 * Holds a cash amount with its currency symbol and travels as a Parcelable, writing the symbol
 * before the amount, the same order the Parcel constructor reads them back.
 */
package org.ellalor.account.redpack.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CashModelCreator;

public class CashModel implements Parcelable {
    public String cashSymbol; // 货币单位

    public float cash;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cashSymbol);
        dest.writeFloat(this.cash);
    }

    public CashModel() {
    }

    public CashModel(Parcel in) {
        this.cashSymbol = in.readString();
        this.cash = in.readFloat();
    }

    public static final Parcelable.Creator<CashModel> CREATOR = new CashModelCreator();
}
