package org.solrirel.litebrowser.search;

import android.content.Context;

import unnamed.VoiceSearchSupport;

/**
 * The old home page's question whether voice search can be offered.
 */
public class VoiceSearchUtils {

    public static boolean isVoiceSupported(Context context) {
        return VoiceSearchSupport.isVoiceSearchAvailable(context);
    }
}
