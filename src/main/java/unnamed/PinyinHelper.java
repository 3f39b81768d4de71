package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Gives a contact name its index letter, with the indexer of the device's language: pinyin
 * initials in Chinese, Thai consonants past a leading vowel in Thai, the letter table elsewhere.
 */
public final class PinyinHelper {
    private static CharIndexer indexer;
    private static String indexerLanguage;

    public static synchronized Character getPinyin(Context context, String name) {
        if (name == null || TextUtils.isEmpty(name.trim())) {
            return '#';
        }
        String language = Locale.getDefault().getLanguage();
        if (indexer == null || !language.equals(indexerLanguage)) {
            if ("zh".equals(language)) {
                indexer = new PinyinCharIndexer(context.getApplicationContext());
            } else if ("th".equals(language)) {
                indexer = new ThaiCharIndexer(context.getApplicationContext());
            } else {
                indexer = new AltCharIndexer(context.getApplicationContext());
            }
            indexerLanguage = language;
        }
        return indexer.getIndexChar(name);
    }
}
