// Stand-in for the Alex analytics SDK's stored event: an id and its parameters; nothing is stored.
package org.alex.analytics.biz.core.domain;

import android.os.Bundle;

public class AppEvent {

    public int eventId;
    public Bundle params;
    public long time;

    public AppEvent(int eventId, Bundle params) {
        this.eventId = eventId;
        this.params = params;
        this.time = System.currentTimeMillis();
    }
}
