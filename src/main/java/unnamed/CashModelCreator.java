/*
 * Parcelable creator that rebuilds CashModel objects through CashModel's Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.account.redpack.model.CashModel;

public final class CashModelCreator implements Parcelable.Creator<CashModel> {

    @Override
    public final CashModel createFromParcel(Parcel source) {
        return new CashModel(source);
    }

    @Override
    public final CashModel[] newArray(int size) {
        return new CashModel[size];
    }
}
