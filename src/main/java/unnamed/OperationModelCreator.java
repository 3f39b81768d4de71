/*
 * Parcelable creator that rebuilds OperationModel objects through OperationModel's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.account.redpack.model.OperationModel;

public final class OperationModelCreator implements Parcelable.Creator<OperationModel> {
    @Override
    public final OperationModel createFromParcel(Parcel parcel) {
        return new OperationModel(parcel);
    }

    @Override
    public final OperationModel[] newArray(int i) {
        return new OperationModel[i];
    }
}
