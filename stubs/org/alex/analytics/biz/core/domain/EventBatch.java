// Stand-in for the Alex analytics SDK's batch of stored events: always empty, never uploaded.
package org.alex.analytics.biz.core.domain;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventBatch implements Parcelable {

    public EventBatch() {
    }

    protected EventBatch(Parcel in) {
    }

    /** The stand-in stores no events. */
    public List<AppEvent> getEvents() {
        return new ArrayList<AppEvent>();
    }

    public List<AppEvent> filterEvents(Context context, List<AppEvent> events) {
        return events == null ? new ArrayList<AppEvent>() : events;
    }

    /** 0: neither upload (1) nor discard (2); the stand-in never uploads. */
    public int checkUpload(List<AppEvent> events, long sinceLastUpload, int failedCount, Context context) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<EventBatch> CREATOR = new Creator<EventBatch>() {
        @Override
        public EventBatch createFromParcel(Parcel in) {
            return new EventBatch(in);
        }

        @Override
        public EventBatch[] newArray(int size) {
            return new EventBatch[size];
        }
    };
}
