/*
 * Indexer that, for names starting with one of five Thai leading vowels, indexes the character
 * after the vowel instead.
 */
package unnamed;

import android.content.Context;

public final class ThaiCharIndexer extends CharIndexer {

    // Thai language characters
    private final char thaiLeadingVowel1 = 0x0E40;
    private final char thaiLeadingVowel2 = 0x0E41;
    private final char thaiLeadingVowel3 = 0x0E42;
    private final char thaiLeadingVowel4 = 0x0E43;
    private final char thaiLeadingVowel5 = 0x0E44;

    public ThaiCharIndexer(Context context) {
        super(context);
    }

    @Override
    public final int getCharLength(char ch) {
        // Thai language characters need to be skipped.
        if (ch == thaiLeadingVowel1 || ch == thaiLeadingVowel2 || ch == thaiLeadingVowel3 || ch == thaiLeadingVowel4
                || ch == thaiLeadingVowel5) {
            // A skip of 1 makes getIndexChar read the character right after the vowel; the five
            // values are consecutive code points from 0x0E40 to 0x0E44.
            return 1;
        }
        return super.getCharLength(ch);
    }
}
