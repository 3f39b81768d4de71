/*
 * Static helpers that set a view's alpha by mode: 0.6 in night mode and fully opaque otherwise,
 * ignoring null views. The singleton only stores a context, which none of the static methods use.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ViewAlphaHelper {

    private static ViewAlphaHelper instance;
    private Context context;

    private ViewAlphaHelper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation that keeps the first caller's context.
     */
    public static ViewAlphaHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewAlphaHelper.class) {
                if (instance == null) {
                    instance = new ViewAlphaHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the view dimming constant, while the other two methods use the text constant. Both hold
     * the same value, so all three give 0.6 or 1.
     */
    public static void setViewDimmed(View view, boolean isNightMode) {
        if (view != null) {
            if (isNightMode) {
                view.setAlpha(VIEW_DIMMED_ALPHA);
            } else {
                view.setAlpha(VIEW_BRIGHT_ALPHA);
            }
        }
    }

    public static void setTextViewDimmed(TextView view, boolean isNightMode) {
        if (view != null) {
            if (isNightMode) {
                view.setAlpha(TEXT_VIEW_DIMMED_ALPHA);
            } else {
                view.setAlpha(VIEW_BRIGHT_ALPHA);
            }
        }
    }

    public static void setViewAlpha(View view, boolean isNightMode) {
        if (view != null) {
            if (isNightMode) {
                view.setAlpha(TEXT_VIEW_DIMMED_ALPHA);
            } else {
                view.setAlpha(VIEW_BRIGHT_ALPHA);
            }
        }
    }

    private static final float TEXT_VIEW_DIMMED_ALPHA = .6f;
    private static final float VIEW_DIMMED_ALPHA = .6f;
    private static final float VIEW_BRIGHT_ALPHA = 1.0f;

}
