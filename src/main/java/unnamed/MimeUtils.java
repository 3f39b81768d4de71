package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * The MIME type to open a downloaded file with.
 */
public final class MimeUtils {
    /** The stored type when known and specific, else the one the file's extension gives. */
    public static String getMimeType(Context context, String fileName, String mimeType) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equals(mimeType)) {
            return mimeType;
        }
        String extension = ListParser.getFileExtension(fileName);
        String fromExtension = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return fromExtension != null ? fromExtension : (TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
    }
}
