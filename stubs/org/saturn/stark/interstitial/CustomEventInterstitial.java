// Stand-in for the Stark ad SDK's interstitial adapter base: an adapter says whether its platform
// is supported and starts its SDK; the stand-in has no platform.
package org.saturn.stark.interstitial;

import android.content.Context;

public abstract class CustomEventInterstitial {

    /** (sic, the SDK's spelling) Whether the platform's SDK is in the app. */
    public abstract boolean isSupprot();

    public abstract void initSdk(Context context);
}
