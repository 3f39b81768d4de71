package unnamed;

import com.selvivo.browser.R;

/**
 * The styleable attribute sets of the app's own views.
 */
public final class Styleables {

    public static final class TitleBarAttrs {
        /** title, background colour, back icon, hide back button (indices 0-3). */
        public static final int[] Titlebar = R.styleable.Titlebar;
    }
}
