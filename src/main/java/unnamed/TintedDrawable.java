/*
 * Wraps a drawable with a zero inset and paints it in one flat colour through an SRC_IN colour
 * filter, so every opaque pixel takes the colour. The colour is the normal one until the drawable
 * state holds pressed, selected or focused, and then the active one.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * An icon drawn in one colour normally and in a second colour while pressed, selected or focused.
 */
public class TintedDrawable extends InsetDrawable {

    /**
     * The colour used when none of the three active states is present.
     */
    private final int normalColor;
    private final int activeColor;
    /**
     * The colour the filter holds now; onStateChange compares against it so the filter is reset
     * only on a real change.
     */
    private int currentColor;

    public TintedDrawable(Drawable drawable, int normalColor, int activeColor) {
        // mutate gives the wrapped drawable its own state, so the colour filter does not spread to
        // other drawables built from the same resource.
        super(drawable == null ? null : drawable.mutate(), 0);
        this.normalColor = normalColor;
        this.activeColor = activeColor;
        applyColor(normalColor);
    }

    private void applyColor(int color) {
        currentColor = color;
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so the owning view passes every state change to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean active = false;
        if (states != null) {
            for (int state : states) {
                if (state == android.R.attr.state_pressed || state == android.R.attr.state_selected
                        || state == android.R.attr.state_focused) {
                    active = true;
                    break;
                }
            }
        }
        int color = active ? activeColor : normalColor;
        // The wrapped drawable still gets the new states; its answer is returned when the colour
        // stays the same.
        boolean changed = super.onStateChange(states);
        // Returning true after a colour change makes the view redraw even when the wrapped
        // drawable saw no change.
        if (color != currentColor) {
            applyColor(color);
            invalidateSelf();
            return true;
        }
        return changed;
    }
}
