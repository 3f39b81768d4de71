/*
 * Guesses whether the system notification background is dark. It builds a throwaway notification
 * whose content text is "DUMMY_TITLE", inflates its content view and reads a text colour from it.
 * The colour comes from the view with id android.R.id.title. When that view is missing, a
 * depth-first ViewVisitor walk finds the TextView showing the dummy text and stores its colour in
 * the static titleColor. A colour far from black is taken as light text on a dark background.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NotificationColorUtil {
    private static final String TAG = NotificationColorUtil.class.getSimpleName();

    /**
     * Written by the visitor; if no TextView matches, it keeps an earlier call's value, 0 at
     * first, which isGrey500 treats as black, so a light background is reported.
     */
    static int titleColor;
    interface ViewVisitor {
        void visit(View view);
    }

    public static boolean isDarkBackground(Context context) {
        boolean result = false;

        final Notification.Builder builder = new Notification.Builder(context);
        builder.setContentText("DUMMY_TITLE");
        final Notification notification = builder.build();

        ViewGroup viewGroup = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));

        TextView title = (TextView) viewGroup.findViewById(android.R.id.title);
        if (title == null) {
            traverseViews(viewGroup, new ViewVisitor() {

                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        TextView titleTv = (TextView) view;
                        if ("DUMMY_TITLE".equals(titleTv.getText().toString())) {
                            titleColor = titleTv.getCurrentTextColor();
                        }
                    }
                }
            });
            result = !isGrey500(titleColor);
        } else {
            int color = title.getCurrentTextColor();
            result = !isGrey500(color);
        }

        return result;
    }
    /**
     * Pre-order walk: visits the view itself, then recurses into each child of a ViewGroup in
     * index order.
     */
    private static void traverseViews(View view, ViewVisitor visitor) {
        if(view == null || visitor == null) {
            return ;
        }

        visitor.visit(view);

        if(view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            for(int i = 0, size = vg.getChildCount(); i < size; i++) {
                traverseViews(vg.getChildAt(i), visitor);
            }
        }
    }

    /**
     * Makes the colour opaque, then returns true when its RGB distance from black is below 180.
     * Example: 0x606060 gives sqrt(3·96²) ≈ 166, so true; white gives ≈ 441.7, so false.
     */
    private static boolean isGrey500(int color) {
        color |= 0xff000000;
        int grey = 180;
        int diffRed = Color.red(0xff000000) - Color.red(color);
        int diffGreen = Color.green(0xff000000) - Color.green(color);
        int diffBlue = Color.blue(0xff000000) - Color.blue(color);
        double distance = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        return distance < grey;
    }
}
