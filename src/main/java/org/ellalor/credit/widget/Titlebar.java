package org.ellalor.credit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.ellalor.account.redpack.R;

/**
 * Title bar of the credit screens: a back image on the left and a right image (titlebar_right_img).
 */
public class Titlebar extends RelativeLayout {

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackImgClickListener(View.OnClickListener listener) {
        findViewById(R.id.titlebar_back_img).setOnClickListener(listener);
    }

    public View getRightView() {
        return findViewById(R.id.titlebar_right_img);
    }
}
