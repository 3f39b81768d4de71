package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Keeps the open tabs in files/browser_state.parcel (a marshalled Bundle: the normal tabs, the
 * incognito flag and index of the current tab; incognito tabs are never written). The main screen
 * restores from it on start when "restore tabs" is on.
 */
public final class StateFileHolder {
    static final String FILE_NAME = "browser_state.parcel";

    public final Context context;
    private final MainController controller;
    private boolean saving = true;

    public StateFileHolder(Context context, MainController controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
    }

    File getFile() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * Rebuilds the tabs from the file; the URL the intent carries then opens in a new tab. A file
     * that cannot be read, or holds no tab, falls back to the normal start.
     */
    public void restore(Intent intent) {
        String startUrl = controller.getUrlFromIntent(intent);
        Bundle state = read();
        TabController tabs = controller.tabController;
        ArrayList<Bundle> list = state == null ? null : state.<Bundle>getParcelableArrayList("tabs");
        if (list == null || list.isEmpty()) {
            controller.initTabs(null, intent, startUrl);
            return;
        }
        saving = false;
        for (Bundle tabState : list) {
            OnUrlClick tab = new OnUrlClick(tabs, false);
            tab.restoreState(tabState);
            tabs.tabs.add(tab);
        }
        int current = state.getInt("current", tabs.tabs.size() - 1);
        if (current < 0 || current >= tabs.tabs.size()) {
            current = tabs.tabs.size() - 1;
        }
        tabs.switchTab(tabs.tabs.get(current), false, null);
        controller.restored = true;
        if (!TextUtils.isEmpty(startUrl)) {
            controller.loadIntentUrl(intent, startUrl);
        }
    }

    /**
     * Saving stops while the restored tabs are set up; the main screen's onStart resumes it.
     */
    public void resumeSaving() {
        saving = true;
    }

    /**
     * The main screen is gone: nothing more is written.
     */
    public void release() {
        saving = false;
    }

    /**
     * Writes the normal tabs. With no normal tab the file is removed.
     */
    public void save() {
        if (!saving) {
            return;
        }
        TabController tabs = controller.tabController;
        if (tabs == null || tabs.tabs.isEmpty()) {
            getFile().delete();
            return;
        }
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        for (OnUrlClick tab : tabs.tabs) {
            list.add(tab.saveState());
        }
        Bundle state = new Bundle();
        state.putParcelableArrayList("tabs", list);
        int current = tabs.currentTab == null || tabs.currentTab.incognito ? -1 : tabs.tabs.indexOf(tabs.currentTab);
        state.putInt("current", current < 0 ? tabs.tabs.size() - 1 : current);
        Parcel parcel = Parcel.obtain();
        File tmp = new File(context.getFilesDir(), FILE_NAME + ".tmp");
        FileOutputStream out = null;
        try {
            parcel.writeBundle(state);
            byte[] bytes = parcel.marshall();
            out = new FileOutputStream(tmp);
            out.write(bytes);
            out.close();
            out = null;
            File file = getFile();
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(out);
            parcel.recycle();
            tmp.delete();
        }
    }

    /**
     * Removes the file, so the next start opens fresh.
     */
    public void clear() {
        getFile().delete();
    }

    private Bundle read() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        Parcel parcel = Parcel.obtain();
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            parcel.unmarshall(bytes, 0, off);
            parcel.setDataPosition(0);
            Bundle state = parcel.readBundle(StateFileHolder.class.getClassLoader());
            return state;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            parcel.recycle();
        }
    }
}
