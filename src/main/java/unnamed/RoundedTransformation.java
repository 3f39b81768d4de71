/*
 * Draws a picture onto a new bitmap of the same size through a shader, clipped to a rounded
 * rectangle whose corner radius is 8dp converted to pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the corners of a picture, with a radius of 8dp.
 */
public final class RoundedTransformation implements ImageTransformation {

    private final float radius;

    public RoundedTransformation(Context context) {
        // Converts dp to pixels: on a density-2.0 screen the radius is 16px.
        radius = 8f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        // A new ARGB_8888 bitmap starts transparent, so the corners outside the rounded rectangle
        // stay see-through.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
