/*
 * Creates any missing parent directories, then writes the text encoded in the given charset. The
 * stream is closed even when the write throws.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text files.
 */
public final class FileIoUtils {

    public static void writeFile(File file, String text, String charset) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so its old content is replaced, not
        // appended to.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(charset));
        } finally {
            out.close();
        }
    }
}
