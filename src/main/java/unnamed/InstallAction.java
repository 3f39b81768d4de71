/*
 * An update action whose perform hands the update info and its source to ApkInstallCheck and
 * returns whatever that check returns.
 */
package unnamed;

import android.content.Context;

import com.jalnevik.update.data.ApkUpdateInfo;

/**
 * Installs the downloaded update.
 */
public class InstallAction implements Action<Context> {
    private final ApkUpdateInfo info;
    private final String source;

    public InstallAction(ApkUpdateInfo info, String source) {
        this.info = info;
        this.source = source;
    }

    @Override
    public boolean perform(Context context) {
        return new ApkInstallCheck(info, false, source).check(context);
    }
}
