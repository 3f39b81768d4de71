/*
 * Shortcuts for toasts and dp conversion that pass straight to DisplayUtils, plus a colour picker
 * that averages an icon's opaque pixels into a main colour and a darker shade.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

/**
 * Toasts, dp conversion and the main colours of an icon.
 */
public final class ToastUtils {

    /**
     * Only static methods; no instances.
     */
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text, int duration) {
        DisplayUtils.showToast(context, text, duration);
    }

    /**
     * Uses the short toast duration.
     */
    public static void show(Context context, CharSequence text) {
        DisplayUtils.showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * The icon's average opaque colour and a deeper shade of it: {colour, deepColour}. A fully
     * transparent bitmap gives grey.
     */
    public static int[] getThemeColors(Bitmap bitmap) {
        long r = 0;
        long g = 0;
        long b = 0;
        long count = 0;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // About 32 samples per row and column: a 100px wide icon gives step 3 and samples
            // columns 0, 3, up to 99, which is 34 columns; an icon under 32px samples every pixel.
            int stepX = Math.max(1, w / 32);
            int stepY = Math.max(1, h / 32);
            for (int y = 0; y < h; y += stepY) {
                for (int x = 0; x < w; x += stepX) {
                    int pixel = bitmap.getPixel(x, y);
                    // Pixels less than half opaque are skipped, so a transparent background does
                    // not pull the average toward black.
                    if (Color.alpha(pixel) < 128) {
                        continue;
                    }
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    count++;
                }
            }
        }
        int color;
        // No opaque sample at all, or a null bitmap, falls back to grey.
        if (count == 0) {
            color = Color.GRAY;
        } else {
            // Integer division of the channel sums; the long sums cannot overflow for the sampled
            // counts.
            color = Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
        }
        // The deep colour keeps 80% of each channel, truncated: red 200 becomes 160, 255 becomes
        // 204.
        int deep = Color.rgb((int) (Color.red(color) * 0.8f), (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f));
        return new int[]{color, deep};
    }
}
