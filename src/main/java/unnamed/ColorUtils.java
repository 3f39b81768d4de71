/*
 * Picks colors and alpha for feed views from the read, night and dark display flags and applies
 * them straight to the given view. In every method the read flag is checked first and wins over
 * the others. Night and dark mode share one branch everywhere except setImageMaskState, where
 * night mode counts only when simple mode is off.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public final class ColorUtils {
    /**
     * Read titles get a fixed read color; otherwise titles are white in night or dark mode and
     * dark gray in day mode.
     */
    public static void setTextColorState(TextView title, boolean isNightMode, boolean isDarkMode, boolean isRead) {
        if( isRead) {
            title.setTextColor(-10131086);
        }else {
            if (isNightMode || isDarkMode) {
                title.setTextColor(Color.WHITE);
            } else {
                title.setTextColor(Color.DKGRAY);
            }
        }
    }
    /**
     * Same branch order as setTextColorState, but with separate read and night colors; day mode
     * stays dark gray.
     */
    public static void setDimTextColorState(TextView title, boolean isNightMode, boolean isDarkMode, boolean isRead) {
        if( isRead) {
            title.setTextColor(-2006619790);
        }else {
            if (isNightMode || isDarkMode) {
                title.setTextColor(-1996488705);
            } else {
                title.setTextColor(Color.DKGRAY);
            }
        }
    }

    /**
     * The adapter uses this on divider views, so dividers follow the same read, night and day
     * split as the text.
     */
    public static void setBackgroundState(View mask, boolean isNightMode, boolean isDarkMode, boolean isRead) {
        if(isRead) {
            mask.setBackgroundColor(442853746);
        }else {
            if (isNightMode || isDarkMode) {
                mask.setBackgroundColor(452984831);
            } else {
                mask.setBackgroundColor(436207616);
            }
        }
    }

    public static void setSourceColor(TextView sourceTextView, boolean isNightMode, boolean isDarkMode, boolean isRead) {
        if (isRead) {
            sourceTextView.setTextColor(-2006619790);

        } else {
            if (isNightMode || isDarkMode) {
                sourceTextView.setTextColor(-1996488705);
            } else {
                sourceTextView.setTextColor(-2011028958);
            }
        }
    }

    /**
     * Null views are skipped. Read items drop to 60% opacity, and unread ones are set back to full
     * opacity, which recycled views need because they keep the alpha of their previous row.
     */
    public static void setDimmed(View img, boolean isRead) {
        if(img == null) {
            return;
        }
        if(isRead) {
            img.setAlpha(0.6f);
        }else {
            img.setAlpha(1f);
        }
    }

    /**
     * Dark mode always selects the second color, but night mode does so only outside simple mode;
     * for example, night on, simple on, dark off and unread falls through to the last color.
     */
    public static void setImageMaskState(View mask, boolean isRead, boolean isNightMode, boolean isDarkMode, boolean isSimpleMode) {
        if(mask == null) {
            return;
        }
        if(isRead) {
            mask.setBackgroundColor(-15262943);
        } else if( ((isNightMode && !isSimpleMode) || isDarkMode) ) {
            mask.setBackgroundColor(-1712065549);
        }else {
            mask.setBackgroundColor(-1513240);
        }

    }
}
