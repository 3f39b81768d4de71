/*
 * Rebuilds CreditTaskModel objects from a Parcel through the model's Parcel constructor, and makes
 * empty typed arrays of them for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.credit.entity.CreditTaskModel;

public final class CreditTaskModelCreator implements Parcelable.Creator<CreditTaskModel> {

    @Override
    public final CreditTaskModel createFromParcel(Parcel source) {
        return new CreditTaskModel(source);
    }

    @Override
    public final CreditTaskModel[] newArray(int size) {
        return new CreditTaskModel[size];
    }
}
