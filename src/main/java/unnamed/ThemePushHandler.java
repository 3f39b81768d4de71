/*
 * Turns push messages into notifications. handle accepts message types 1 and 2 with category 100,
 * 200 or 300, takes the next notification id from preferences, and starts an asynchronous bitmap
 * load of the message image. For categories 100 and 200 a text notification is shown at once, then
 * shown again with the bitmap under the same id once the image loads. For category 300 nothing is
 * shown until the image loads and the picture is stored as a new theme through the theme content
 * provider. hasThemeSaved keeps a theme URL from being stored twice.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selvivo.browser.theme.ThemeBaseInfo;
import com.selvivo.browser.theme.db.SuperThemeProvider;

public final class ThemePushHandler extends PushHandlerBase {

    /**
     * Created lazily on the first accepted message and reused for later ones.
     */
    PushNotifier notifier = null;

    @Override
    public boolean handle(PushMessage2 pushMessage2, Context context) {
        boolean isOk = false;
        if (pushMessage2 != null && (pushMessage2.type == 1 || pushMessage2.type == 2)) {
            if (pushMessage2.category == 100 || pushMessage2.category == 200 || pushMessage2.category == 300) {
                // A title is always required; a source is required except for category 300 theme
                // pushes.
                if (!TextUtils.isEmpty(pushMessage2.title)
                        && (!TextUtils.isEmpty(pushMessage2.source) || pushMessage2.category == 300)) {
                    if (notifier == null) {
                        notifier = new PushNotifier(context);
                    }
                    // Reads the id for this notification, starting at 120000. The incremented
                    // value is stored after the load is started, so the next accepted push gets a
                    // new id while the callback still uses this one.
                    final int notiId = PushPrefs.getInt(context, "browser_push", "sp_key_push_content_notification_id", 120000);
                    String trendingType;
                    if (pushMessage2.category != 300) {
                        // Shown without a bitmap for now; onLoaded shows it again with the image
                        // under the same id.
                        notifier.show(notiId, pushMessage2, null, null);
                    } else {
                        StatsLogger.logNameOnly("receive_theme_push");
                        // A theme push without an image URL, or whose image is already saved as a
                        // theme, is rejected before any load starts and without using a
                        // notification id.
                        if (pushMessage2.imageUrl == null || TextUtils.isEmpty(pushMessage2.imageUrl)) {
                            return false;
                        }
                        if (hasThemeSaved(context, pushMessage2.imageUrl)) {
                            return false;
                        }
                    }
                    if (pushMessage2.category == 100) {
                        trendingType = "news";
                        StatsLogger.logFeatureContainer("show_push_notification", trendingType, pushMessage2.source);
                    } else if (pushMessage2.category == 200) {
                        trendingType = "video";
                        StatsLogger.logFeatureContainer("show_push_notification", trendingType, pushMessage2.source);
                    }
                    ImageLoader3.with(context.getApplicationContext()).load(pushMessage2.imageUrl).asBitmap().into(new ImageCallback() {
                        @Override
                        public void onLoaded(Object resource, ImageTransition glideAnimation) {
                            Bitmap bitmap = (Bitmap) resource;
                            ThemeBaseInfo themeInfo = null;
                            if (pushMessage2.category == 300) {
                                // Checked again here because the load is asynchronous and the same
                                // URL may have been stored in the meantime.
                                if (!hasThemeSaved(context, pushMessage2.imageUrl)) {
                                    ContentValues values = new ContentValues();
                                    values.put("original_url", pushMessage2.imageUrl);
                                    values.put("type", Integer.valueOf(2));
                                    values.put("title", pushMessage2.title);
                                    values.put("desc", pushMessage2.desc);
                                    values.put("insert_time", System.currentTimeMillis());
                                    values.put("is_new_theme", Integer.valueOf(1));
                                    // The theme info is built only when the provider insert
                                    // returns a row URI, and only then is the theme notification
                                    // shown.
                                    if (context.getContentResolver().insert(SuperThemeProvider.CONTENT_URI, values) != null) {
                                        themeInfo = new ThemeBaseInfo();
                                        themeInfo.isPictureTheme = true;
                                        themeInfo.pictureUrl = pushMessage2.imageUrl;
                                        themeInfo.pictureName = pushMessage2.title;
                                    }
                                }
                            }
                            // Category 300 is shown only when the insert above succeeded; other
                            // categories always show with the loaded bitmap.
                            if (pushMessage2.category != 300 || themeInfo != null) {
                                if (pushMessage2.category == 300) {
                                    StatsLogger.logFeatureWithSource("show_theme_push", themeInfo.pictureUrl);
                                }
                                notifier.show(notiId, pushMessage2, bitmap, themeInfo);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                            super.onLoadFailed(exception, errorDrawable);
                            if (pushMessage2.category == 300) {
                                StatsLogger.logNameOnly("download_push_theme_pic_failed");
                            }
                        }
                    });
                    PushPrefs.setInt(context, "browser_push", "sp_key_push_content_notification_id", notiId + 1);
                    // Reports success as soon as the load is started, before it is known whether
                    // the image loads.
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    /**
     * True when the theme provider holds a row whose original_url equals imageUrl. A null cursor
     * counts as no match, and the cursor is closed on every path.
     */
    static boolean hasThemeSaved(Context context, String imageUrl) {
        boolean hasTheme = false;
        Cursor cursor = context.getContentResolver().query(SuperThemeProvider.CONTENT_URI, null, "original_url = ?", new String[]{imageUrl}, null);
        if (cursor != null && cursor.moveToFirst()) {
            hasTheme = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasTheme;
    }
}
