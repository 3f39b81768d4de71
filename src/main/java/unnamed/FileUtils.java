package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading and deleting small text files.
 */
public final class FileUtils {

    /**
     * Text of a file in the app's files directory, or null when it is missing or unreadable.
     */
    public static String readFileText(Context context, String fileName) {
        return read(new File(context.getFilesDir(), fileName));
    }

    public static String read(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(HttpResponse2.Body.readAll(in), "utf-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Deletes the file if it exists; a file that stays throws.
     */
    public static boolean delete(File file) throws IOException {
        if (file != null && file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file);
        }
        return true;
    }
}
