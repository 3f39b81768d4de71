/*
 * Parcelable creator that rebuilds a UserCenter from a Parcel and allocates UserCenter arrays of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.account.redpack.model.UserCenter;

public final class UserCenterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserCenter(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserCenter[size];
    }
}
