/*
 * Parcelable creator that rebuilds TreasureBoxModel objects through TreasureBoxModel's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.account.redpack.model.TreasureBoxModel;

public final class TreasureBoxModelCreator implements Parcelable.Creator<TreasureBoxModel> {

    @Override
    public final TreasureBoxModel createFromParcel(Parcel source) {
        return new TreasureBoxModel(source);
    }

    @Override
    public final TreasureBoxModel[] newArray(int size) {
        return new TreasureBoxModel[size];
    }
}
