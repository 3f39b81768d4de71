/*
 * Builds a view intent for the page address aimed at the browser's main activity. It wraps that
 * intent in a launcher shortcut with the page title and a fixed icon, then asks the launcher to
 * pin it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

/**
 * Puts a page on the launcher's home screen: the shortcut opens the address in the browser.
 */
public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    public static boolean addToHomescreen(Context context, String url, String title) {
        Intent open = new Intent(context, SuperBrowserActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.setData(Uri.parse(url));
        // The url doubles as the shortcut id, so asking twice for the same address uses the same
        // id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, url)
                .setShortLabel(title)
                .setIcon(IconCompat.createWithResource(context, R.drawable.add_to_homescreen))
                .setIntent(open)
                .build();
        // No callback intent is passed, so the app is not told whether the user accepted the pin.
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
