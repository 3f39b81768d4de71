package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;

/**
 * Loads the content the lock screen shows for one position: the hot words the search protocol
 * delivered for that channel, else the general ones.
 */
public final class LockerContentLoader {

    public final Context context;
    public final String position;

    public LockerContentLoader(Context context, String position) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.position = position;
    }

    /**
     * Never null; empty when nothing was delivered.
     */
    public List<HWInfo> load() {
        HotWordManager manager = HotWordManager.getInstance(context);
        List<HWInfo> words = manager.isHidden(position) ? null : manager.getHotWords(position);
        if (words == null) {
            words = manager.getHotWords();
        }
        return words != null ? words : new ArrayList<HWInfo>();
    }
}
