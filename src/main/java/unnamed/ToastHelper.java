/*
 * Shows a toast and converts between dp and pixels using the display metrics of the given context.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Toasts and small screen measurements.
 */
public class ToastHelper {

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // The application context is used when there is one, so the toast does not keep the
        // calling context alive.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration).show();
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
