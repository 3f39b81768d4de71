/*
 * Collects a model, an optional cache signature and a list of transformations. into() then decodes
 * the model as a drawable resource, runs each non-null transformation on the bitmap in the order
 * added, and sets the result on the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An image request for a model (a drawable resource id) with its cache key and transformations;
 * into() decodes the picture, applies the transformations in order and shows it.
 */
public final class RequestOptions2 {

    private final Context context;
    private final Class<?> type;
    private Object model;
    private Object signature;
    private final List<ImageTransformation> transformations = new ArrayList<>();

    RequestOptions2(Context context, Class<?> type) {
        this.context = context;
        this.type = type;
    }

    public RequestOptions2 signature(Object key) {
        signature = key;
        return this;
    }

    public Object getSignature() {
        return signature;
    }

    public RequestOptions2 load(Object value) {
        // A model must be an instance of the type given at creation; null is always accepted and
        // clears the model.
        if (value != null && type != null && !type.isInstance(value)) {
            throw new IllegalArgumentException("model is not a " + type.getName());
        }
        model = value;
        return this;
    }

    public RequestOptions2 transform(ImageTransformation[] list) {
        if (list != null) {
            Collections.addAll(transformations, list);
        }
        return this;
    }

    public void into(ImageView view) {
        // Only Integer models, taken as resource ids, are shown; any other model or a null view
        // does nothing.
        if (view == null || !(model instanceof Integer)) {
            return;
        }
        int resId = (Integer) model;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception ignore) {
        }
        // When decoding gives no bitmap, as for a non-bitmap drawable, the resource is set
        // directly and the transformations are skipped.
        if (bitmap == null) {
            view.setImageResource(resId);
            return;
        }
        for (ImageTransformation transformation : transformations) {
            if (transformation != null) {
                bitmap = transformation.transform(bitmap);
            }
        }
        view.setImageBitmap(bitmap);
    }
}
