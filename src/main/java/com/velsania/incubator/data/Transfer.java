/*
 * Handler that hands each LoadResult to the LoadCallback on its Looper's thread.
 */
package com.velsania.incubator.data;

import android.os.Handler;
import android.os.Message;

public class Transfer<T> extends Handler {
    private LoadCallback<T> callback;

    Transfer(LoadCallback<T> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadResult<T> result = (LoadResult<T>) msg.obj;
        // Success requires httpCode 200 and non-null data. A 200 with null data gets errorCode -1.
        // Anything else, including a null msg.obj, goes to failure unchanged, so failure may
        // receive null.
        if (result != null && result.httpCode == 200) {
            if (result.data == null) {
                result.errorCode = -1;
                callback.failure(result);
            } else {
                callback.success(result);
            }
        } else {
            callback.failure(result);
        }
    }
}
