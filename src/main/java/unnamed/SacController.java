package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide address-check controller ("SACController" in its log). The main screen clears its
 * handler and its AddressDataManager when it is destroyed.
 */
public final class SacController {
    private static SacController instance;

    public final Context context;
    public boolean debug = false;
    public Handler handler;
    public AddressDataManager addressDataManager;

    private SacController(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        addressDataManager = new AddressDataManager();
    }

    public static synchronized SacController getInstance(Context context) {
        if (instance == null) {
            instance = new SacController(context.getApplicationContext());
        }
        return instance;
    }
}
