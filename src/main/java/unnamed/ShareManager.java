/*
 * A caller gets a ShareBuilder from newBuilder and fills its fields. share then joins the content
 * and link into one plain-text ACTION_SEND intent and first tries the chosen package, else any app
 * that takes text. It starts the activity when one resolves and tells the listener whether it did.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a text (title, content, link) to the chosen app, or to any app that takes text.
 */
public final class ShareManager {

    public interface ShareListener {
        void onShare(boolean started);
    }

    /**
     * Its fields are read only by share; context must be non-null, because share resolves the
     * intent through its PackageManager.
     */
    public static final class ShareBuilder {
        final Context context;
        public String sharePackage;
        public String shareTitle;
        public String shareContent;
        public String shareLink;
        public String shareType;
        public ShareListener listener;

        ShareBuilder(Context context) {
            this.context = context;
        }
    }

    public static ShareBuilder newBuilder(Context context) {
        return new ShareBuilder(context);
    }

    public static void share(ShareBuilder builder) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(builder.shareContent)) {
            text.append(builder.shareContent);
        }
        if (!TextUtils.isEmpty(builder.shareLink)) {
            // A space is put in only when content came first: content "Hi" and link "u" give "Hi
            // u", while a link alone gives "u".
            text.append(text.length() > 0 ? " " : "").append(builder.shareLink);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, builder.shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(builder.sharePackage)) {
            intent.setPackage(builder.sharePackage);
        }
        // If the named package cannot take the intent, the package limit is cleared and any text
        // handler is tried, so started stays false only when nothing resolves at all.
        boolean started = intent.resolveActivity(builder.context.getPackageManager()) != null;
        if (!started) {
            intent.setPackage(null);
            started = intent.resolveActivity(builder.context.getPackageManager()) != null;
        }
        if (started) {
            ActivityLauncher.startActivity(builder.context, intent, false);
        }
        // The listener hears false exactly when no activity was started.
        if (builder.listener != null) {
            builder.listener.onShare(started);
        }
    }
}
