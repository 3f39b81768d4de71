/*
 * Orders index keys by collator order, with the '#' and bullet keys after all others.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.regex.Pattern;

 final class ContactComparator implements Comparator {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        String key2 = (String) o2;
        // The "#" and bullet keys are placed last
        if (Pattern.matches("[#\u2022]", key1)) {
            // When both keys are special, '#' sorts before the bullet by char value.
            return Pattern.matches("[#\u2022]", key2) ? key1.compareTo(key2) : 1;
        } else if (Pattern.matches("[#\u2022]", key2)) {
            return -1;
        } else {
            return collator.compare(key1, key2);
        }
    }
}
