package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A menu that opens in a popup window from the view that asks for it. The subclass builds its
 * content (createContentView, then initViews, which may use hostView); the host view holds that
 * content and collapses the window. Position 2 drops the menu below the anchor, any other opens
 * it at the bottom of the screen. statsTag names the menu in the statistics.
 */
public abstract class BaseMenuPopup {
    protected final Context context;
    protected final int position;
    protected String statsTag;
    public MenuHostView hostView;

    public BaseMenuPopup(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    public abstract View createContentView();

    public abstract void initViews();

    public void show(View anchor) {
        if (isShowing()) {
            return;
        }
        hostView = new MenuHostView(context);
        hostView.addView(createContentView());
        initViews();
        PopupWindow window = new PopupWindow(hostView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        hostView.window = window;
        if (position == 2) {
            window.showAsDropDown(anchor, 0, 0, Gravity.END);
        } else {
            window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
        StatsLogger.logSourceEvent("menu_show", statsTag);
    }

    public boolean isShowing() {
        return hostView != null && hostView.window != null && hostView.window.isShowing();
    }

    public void dismissMenu() {
        if (hostView != null) {
            hostView.collapse();
        }
    }

    /** Holds the menu's content in its window. */
    public static class MenuHostView extends FrameLayout {
        PopupWindow window;

        public MenuHostView(Context context) {
            super(context);
        }

        public void collapse() {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        }
    }
}
