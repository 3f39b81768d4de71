package com.browser.newscenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The news rows' picture: an image view that shows its picture centred and cropped.
 */
public class RecognitionCenterImageView extends ImageView {

    public RecognitionCenterImageView(Context context) {
        this(context, null);
    }

    public RecognitionCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
