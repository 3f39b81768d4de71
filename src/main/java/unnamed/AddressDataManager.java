package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Address-check data of SacController ("CheckAddressDataManager" in its log). Its handler and
 * callback are dropped when the main screen is destroyed.
 */
public final class AddressDataManager {
    public interface Callback {
        void onChecked(String url, boolean safe);
    }

    public boolean debug = false;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Callback callback;
}
