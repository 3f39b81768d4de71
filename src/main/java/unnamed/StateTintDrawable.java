/*
 * Wraps one drawable as the only layer of a LayerDrawable and swaps an SRC_ATOP colour filter as
 * its state changes, so the drawable keeps its own shape and alpha while taking the colour.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Draws a drawable tinted with one colour normally and another while pressed, focused or selected.
 */
public class StateTintDrawable extends LayerDrawable {
    private final int normalColor;
    private final int pressedColor;

    public StateTintDrawable(Drawable drawable, int normalColor, int pressedColor) {
        super(new Drawable[]{drawable});
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view hand its state changes to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // The loop keeps scanning after a match, but one of the three states is enough for
        // pressedColor.
        boolean active = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused
                    || state == android.R.attr.state_selected) {
                active = true;
            }
        }
        setColorFilter(active ? pressedColor : normalColor, PorterDuff.Mode.SRC_ATOP);
        return super.onStateChange(states);
    }
}
