/*
 * Sends an update filename to a content provider by inserting a single value under
 * key_update_filename. The class lock serializes calls, and any exception from building or
 * inserting is swallowed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class UpdateFilenameSender {
  public static final synchronized void sendUpdateFilename(Context context, String updateFilename) {
    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("key_update_filename", updateFilename);

      Context appContext = context.getApplicationContext();
      ContentResolver contentResolver = appContext.getContentResolver();
      Uri uri = Uri.parse("content://com.su.per.speed.browser.processprovider/update");
      contentResolver.insert(uri, contentValues);
    } catch (Exception ignore) {
    }
  }
}
