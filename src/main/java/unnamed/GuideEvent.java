package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of named theme resources (drawables by file name, colours by name) that a card needs;
 * subclasses name them, the loader fills them.
 */
public abstract class GuideEvent {
    protected final Map<String, Integer> colors = new HashMap<>();
    protected final Map<String, Drawable> drawables = new HashMap<>();
    protected final Map<String, String> strings = new HashMap<>();

    public abstract List<String> getDrawableNames();

    public abstract List<String> getColorNames();

    /** Texts read from the colour file as they stand; none unless a subclass names some. */
    public List<String> getStringNames() {
        return Collections.emptyList();
    }

    /**
     * The loaded colour, or 0 when it was not given.
     */
    public int getColor(String name) {
        Integer color = colors.get(name);
        return color == null ? 0 : color;
    }

    /**
     * The loaded drawable, or null when it was not given.
     */
    public Drawable getDrawable(String name) {
        return drawables.get(name);
    }

    /**
     * The loaded text, or null when it was not given.
     */
    public String getString(String name) {
        return strings.get(name);
    }
}
