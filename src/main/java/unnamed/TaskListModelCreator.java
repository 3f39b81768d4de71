/*
 * Parcelable creator that rebuilds a TaskListModel from a Parcel and allocates TaskListModel
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.ellalor.account.redpack.model.TaskListModel;

public final class TaskListModelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TaskListModel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TaskListModel[size];
    }
}
