/*
 * A full-screen, system-level overlay window that shows the guide view built by
 * PermissionGuide.Builder. A click routed to this view, the back key or a close-system-dialogs
 * broadcast dismisses it. show adds the view to the window manager and registers the receivers,
 * dismiss removes it, and onDetachedFromWindow unregisters them. isShowing guards both show and
 * dismiss, so a repeated call does nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selvivo.browser.newsfeed.usage.PermissionGuide;

@SuppressLint("ViewConstructor")
public final class PermissionGuideOverlay extends FrameLayout implements
        View.OnClickListener, SystemDialogHelper.Callback {

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    private SystemDialogHelper systemDialogHelper;
    private boolean isShowing;

    public PermissionGuideOverlay(Context context, PermissionGuide.Builder builder) {
        super(context);
        View contentView = builder.build(getContext(), this);
        addView(contentView);

        systemDialogHelper = new SystemDialogHelper(context);
        systemDialogHelper.listener = this;

        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        windowParams = new WindowManager.LayoutParams();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 0.6f;
        windowParams.buttonBrightness = 0.6f;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.CENTER;
        windowParams.windowAnimations = android.R.style.Animation_Dialog;
        windowParams.type = type;

        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it. On API
        // 16+ the full-screen layout is requested through system UI flags, and below that through
        // the window layout flags.
        int flag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            flag |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }
        windowParams.flags = flag;

        // Focusable in touch mode so key events reach the listener. Back dismisses the overlay,
        // but returning false leaves the key unconsumed.
        setFocusableInTouchMode(true);
        setOnKeyListener(new View.OnKeyListener() {

            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when the window was added. isShowing is set before the attempt and stays
     * set if addView throws, so later show calls return false until dismiss runs.
     */
    public final boolean show() {
        boolean flag = false;
        if (!isShowing) {
            isShowing = true;
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            try {
                getContext().registerReceiver(closeReceiver, filter);
            } catch (Exception e) {
            }
            try {
                windowManager.addView(this, windowParams);
                SystemDialogHelper helper = this.systemDialogHelper;
                // The helper's receiver is registered only after the window is up, and
                // isRegistered records this so onDetachedFromWindow knows to unregister it.
                if (helper.receiver != null) {
                    helper.isRegistered = true;
                    helper.context.registerReceiver(helper.receiver, helper.filter);
                }
                flag = true;
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * Removing the view detaches it from the window, which runs onDetachedFromWindow and its
     * cleanup.
     */
    public final void dismiss() {
        if (isShowing) {
            isShowing = false;
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(closeReceiver);
        } catch (Exception e) {
        }
        SystemDialogHelper helper = this.systemDialogHelper;
        if (helper.receiver != null && helper.isRegistered) {
            helper.context.unregisterReceiver(helper.receiver);
            helper.isRegistered = false;
        }
        this.systemDialogHelper.listener = null;
    }

    @Override
    public final void onClick(View v) {
        dismiss();
    }

    /**
     * The platform sends the close-system-dialogs broadcast when the user presses Home or opens
     * recents, and the overlay then closes.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };
}
