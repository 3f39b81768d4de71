package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The online suggestion service's answer: corrections and nearby places, each an Entry.
 */
public final class SuggestionResult {
    public List<Entry> corrections = new ArrayList<>();
    public List<Entry> places = new ArrayList<>();

    public static final class Entry {
        public String title;
        public String subtitle;
        public String iconData;
        public String iconUrl;
        public String name;
        public String rating;
        public double distance;
        public String description;
        public String url;
    }
}
