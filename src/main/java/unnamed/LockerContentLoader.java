package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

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
     * Asks the search protocol for this position's hot words; done runs on the main thread once
     * they are stored (or the request failed).
     */
    public void request(Runnable done) {
        SearchProtocolInfo info = new SearchProtocolInfo();
        info.pos = position;
        info.dataModelArray = new boolean[]{false, true, false};
        SearchProtocolHelper.getInstance(context).sendRequest(info, done);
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
