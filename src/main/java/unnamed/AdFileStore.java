package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The brand-ad file in the app's files directory: save writes the fetched buffer, load reads it
 * back and hands the bytes (null when there is no file) to the callback.
 */
public final class AdFileStore {

  static final String FILE_NAME = "brand_ad.dat";

  public interface Callback {
    void onBytes(byte[] bytes);
  }

  private AdFileStore() {
  }

  public static void save(byte[] bytes, Context context) {
    if (bytes == null || context == null) {
      return;
    }
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
      out.write(bytes);
    } catch (Exception e) {
    } finally {
      IoUtils.closeQuietly(out);
    }
  }

  public static void load(Context context, Callback callback) {
    byte[] bytes = null;
    File file = new File(context.getFilesDir(), FILE_NAME);
    if (file.exists()) {
      InputStream in = null;
      try {
        in = new FileInputStream(file);
        bytes = HttpResponse2.Body.readAll(in);
      } catch (Exception e) {
        bytes = null;
      } finally {
        IoUtils.closeQuietly(in);
      }
    }
    if (callback != null) {
      callback.onBytes(bytes);
    }
  }
}
