/*
 * Exposes the hot-word store to bound clients through one stub whose two calls read from the
 * HotWordManager singleton, either all hot words or those of one channel.
 */
package org.solrirel.searchprotocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;

import unnamed.HotWordManager;
import unnamed.ISearchService;

/**
 * Bound service ("bind_search_service") that hands the stored hot words to other processes.
 */
public class SearchProtocolService extends Service {
    private final ISearchService.Stub binder = new ISearchService.Stub() {
        @Override
        public List<HWInfo> getHotWords() {
            // Remote calls arrive on binder threads, so the store is read off the main thread.
            return HotWordManager.getInstance(SearchProtocolService.this).getHotWords();
        }

        @Override
        public List<HWInfo> getChannelHotWords(String channel) {
            return HotWordManager.getInstance(SearchProtocolService.this).getHotWords(channel);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub instance.
        return binder;
    }
}
