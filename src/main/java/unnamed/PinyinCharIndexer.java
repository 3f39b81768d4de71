/*
 * Indexer that maps a character to the upper-cased first letter of its first dictionary entry when
 * that entry has type 2.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class PinyinCharIndexer extends CharIndexer {
    public PinyinCharIndexer(Context context) {
        super(context);
    }

    @Override
    public final char toIndexChar(char ch) {
        ArrayList<PinyinDict.PinyinEntry> pinyinEntryList = PinyinDict.getInstance().lookup(String.valueOf(ch));
        if (!pinyinEntryList.isEmpty()) {
            PinyinDict.PinyinEntry pinyinEntry = pinyinEntryList.get(0);
            // Any other entry, or no entry at all, leaves the character as it is before
            // upper-casing.
            if (pinyinEntry.type == 2) {
                // use the first letter of the Pinyin entry
                ch = pinyinEntry.pinyin.charAt(0);
            }
        }
        // convert to uppercase
        return Character.toUpperCase(ch);
    }
}
