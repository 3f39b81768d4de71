/*
 * Parcelable creator that rebuilds BannerModel objects through BannerModel's Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.account.redpack.model.BannerModel;

public final class BannerModelCreator implements Parcelable.Creator<BannerModel> {

    @Override
    public final BannerModel createFromParcel(Parcel source) {
        return new BannerModel(source);
    }

    @Override
    public final BannerModel[] newArray(int size) {
        return new BannerModel[size];
    }
}
