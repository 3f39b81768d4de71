/* Stand-in for the Wasp push SDK's config holder: no push service here, so a reload reads nothing. */
package com.wasp.sdk.push;

import android.content.Context;

public final class PushSdkProp {

    /** Re-reads push_global.prop; the stand-in has no file to read. */
    public static void reload(Context context) {
    }
}
