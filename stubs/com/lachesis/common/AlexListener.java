/* Stand-in for the Lachesis daemon SDK's event listener: the host app hands daemon events to it. */
package com.lachesis.common;

import android.os.Bundle;

public interface AlexListener {

    void log(int eventId, Bundle bundle);
}
