package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

import org.ellalor.share.R;

/**
 * Maps the first relevant character of a name to an index letter using a table built from a string
 * array resource. Subclasses can move the start offset, skip characters, or remap the character
 * before lookup.
 */
public abstract class CharIndexer {

    public final String indexTag = "FirstCharIndex";
    public Context context;
    public HashMap<Character, Character> charMap;
    public boolean defaultHash = true;

    public CharIndexer(final Context context) {
        this.context = context;
        // charMap has no initializer, so this is always true and each instance builds its own
        // table once.
        if (charMap == null) {
            charMap = new HashMap<>();
            initCharMap();
        }
    }

    /**
     * Maps the character found at the index position before it is looked up.
     * @return The character itself by default
     */
    public char toIndexChar(char ch) {
        return ch;
    }

    /**
     * @return How many characters to skip past the given character before indexing, none by default.
     */
    public int getCharLength(char ch) {
        return 0;
    }

    /**
     * @return The offset of the first character of the name to consider, zero by default.
     */
    public int findStartOffset(String contact) {
        return 0;
    }

    /**
     * Get the index character corresponding to the name.
     * Falls back to '#' or a bullet when the character has no index entry.
     */
    public final Character getIndexChar(CharSequence displayName) {
        String name = displayName.toString().trim();
        if (name.isEmpty()) {
            return '#';
        }
        // A skip that runs past the last character makes charAt throw
        // StringIndexOutOfBoundsException.
        int offset = findStartOffset(name);
        // character used for indexing
        char header = name.charAt(offset + getCharLength(name.charAt(offset)));
        char index = toIndexChar(header);
        Character value = charMap.get(index);
        if (value == null) {
            if (defaultHash) {
                value = '#';
            } else {
                // digits go under '#', everything else under the bullet
                if (index >= '0' && index <= '9') {
                    value = '#';
                } else {
                    value = '\u2022';
                }
            }
        }
        return value;
    }

    private void initCharMap() {
        Resources resources = context.getResources();
        String[] firstCharIndex = resources.getStringArray(R.array.all_char_index_array);
        for (String str : firstCharIndex) {
            char head = str.charAt(0);
            for (int i = 0, size = str.length(); i < size; i++) {
                char ch = str.charAt(i);
                // Each string's first character is its index letter and maps to itself. The first
                // string containing a character wins, so later strings never override it.
                if (!charMap.containsKey(ch)) {
                    charMap.put(ch, head);
                }
            }
        }
    }
}
