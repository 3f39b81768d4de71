/*
 * Turns each char of a string, in order, into one PinyinEntry, using a single shared instance
 * whose pinyin4j format asks for upper-case syllables without tone marks. Letters below U+0250 are
 * kept as they are. Every other char is looked up in pinyin4j and becomes a pinyin entry only when
 * pinyin4j returns a non-empty first reading.
 */
package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;

/**
 * Splits a text into entries per character: Latin letters (type 1), Chinese characters with their
 * pinyin in upper case (type 2), anything else (type 3). Backed by pinyin4j's dictionary.
 */
public final class PinyinDict {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    private static PinyinDict instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class PinyinEntry {
        public int type;
        public String source;
        public String pinyin;
    }

    private PinyinDict() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinDict getInstance() {
        if (instance == null) {
            instance = new PinyinDict();
        }
        return instance;
    }

    public ArrayList<PinyinEntry> lookup(String input) {
        ArrayList<PinyinEntry> entries = new ArrayList<>();
        if (input == null) {
            return entries;
        }
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            PinyinEntry entry = new PinyinEntry();
            entry.source = String.valueOf(ch);
            entry.pinyin = entry.source;
            // 0x250 is just past the end of Latin Extended-B, so 'a' or 'é' counts as Latin while
            // a Greek or CJK letter goes on to the lookup.
            entry.type = ch < 0x250 && Character.isLetter(ch) ? LATIN : UNKNOWN;
            if (entry.type == UNKNOWN) {
                String[] pinyins = null;
                try {
                    pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
                } catch (Exception e) {
                }
                // A character with several readings keeps only the first; a null result or an
                // exception leaves the entry UNKNOWN, with its own char as its pinyin.
                if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                    entry.type = PINYIN;
                    entry.pinyin = pinyins[0];
                }
            }
            entries.add(entry);
        }
        return entries;
    }
}
