/*
 * Floating overlay that slides copied text in from the top of the screen and offers search,
 * do-not-remind and cancel buttons. show adds the view to the WindowManager as a full-width,
 * top-aligned system alert window, animates it down, and posts delayed messages that trigger
 * dismiss. The buttons, the back key, touches on the frame itself and a long rightward swipe lead
 * to slide-out animations, and the end of each animation removes the window. The showing flag
 * stops show from adding the view again, and the counters and flags it writes feed
 * CopyFloatManager.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

public final class CopyFloatView extends FrameLayout implements View.OnClickListener {
    /**
     * The view removed from the window when a slide-out ends. show sets it to this view.
     */
    View hostView;
    /**
     * Set just before addView. It is cleared when a slide-out finishes, or as soon as a swipe
     * starts. show does nothing while it is true.
     */
    boolean showing = false;
    WindowManager windowManager;
    /**
     * These animators are built on first use and then reused, so their start and end values stay
     * at the sizes measured at that time.
     */
    private ObjectAnimator slideLeftAnimator;
    private ObjectAnimator slideRightAnimator;
    private ObjectAnimator slideUpAnimator;
    public FloatWindowCallback callback;
    private TextView textView;
    private WindowManager.LayoutParams layoutParams;
    protected Context context;
    private View rootView;
    private TextView searchButton;
    private TextView doNotRemindButton;
    private TextView cancelRemindButton;
    private String copyText;

    private static long DISMISS_DELAY_MS = 3000;
    /**
     * Handles message 0x1111, the delayed auto-dismiss. It removes any other queued copies before
     * dismissing.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0x1111:
                    if (dismissHandler != null) {
                        dismissHandler.removeMessages(0x1111);
                    }
                    dismiss();
                    break;
            }
        }
    };
    /**
     * Raw screen coordinates of the gesture start and the latest move, which onInterceptTouchEvent
     * uses to measure swipe distance.
     */
    private float downX = 0f, lastX = 0f, downY = 0f, lastY = 0f;

    public CopyFloatView(Context ctx) {
        super(ctx);
        context = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.float_view_copy, this);

        textView = findViewById(R.id.copy_text);
        rootView = findViewById(R.id.copy_root_view);
        rootView.setOnClickListener(this);
        searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        doNotRemindButton = findViewById(R.id.donot_remind_btn);
        doNotRemindButton.setOnClickListener(this);
        cancelRemindButton = findViewById(R.id.cancel_remind_btn);
        cancelRemindButton.setOnClickListener(this);

        windowManager = (WindowManager) ServiceUtils.getSystemService(context, Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the view on to the windows behind.
        // FLAG_WATCH_OUTSIDE_TOUCH still reports those touches here as ACTION_OUTSIDE, and the
        // touch listener below dismisses on them.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Lets the view take focus, which the key listener needs to receive the back key.
        setFocusableInTouchMode(true);
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up event of the back key reach this check. Returning false
                // leaves the key for other handlers.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch that reaches the frame itself, including outside touches,
                // and dismisses. Touches handled by child views do not come here.
                dismiss();
                return true;
            }
        });

    }

    /**
     * The show count rises before the showing check, so a call made while the float is already
     * visible still counts toward today's limit of 3. Text shorter than 2 characters is ignored
     * and not counted, although the stats event is still logged.
     */
    public final void show(String text) {
        StatsLogger.logFeatureEvent("link_copy_toast");
        if (!TextUtils.isEmpty(text) && text.length() > 1) {
            int times = CopyFloatManager.getInstance(context).getShowTimes();
            CopyFloatManager.getInstance(context).setShowTimes(++times);
            if (!showing) {
                try {
                    CopyTextTracker.onTextCopied(text);
                    copyText = text;
                    textView.setText(text);
                    hostView = this;
                    showing = true;
                    windowManager.addView(this, layoutParams);
                    rootView.setTranslationX(0);
                    // Starts 270dp above its place and, after a 150ms delay, slides down to 0 over
                    // 250ms.
                    rootView.setTranslationY(0 - DisplayUtils.dp2px(context, 270f));
                    rootView.animate().setStartDelay(150);
                    rootView.animate().setInterpolator(new DecelerateInterpolator());
                    rootView.animate().setDuration(250);
                    rootView.animate().translationY(0);
                    rootView.animate().start();
                    if (dismissHandler != null) {
                        dismissHandler.sendEmptyMessageDelayed(0x1111, 8000);
                    }
                } catch (Exception e) {
                }
                // Posted even when adding the window failed. This 3000ms message fires before the
                // 8000ms one above, and the handler then removes the later one, so the float
                // leaves after about 3 seconds.
                if (dismissHandler != null) {
                    dismissHandler.sendEmptyMessageDelayed(0x1111, DISMISS_DELAY_MS);
                }
            }
        }
    }

    /**
     * Does nothing unless showing is true. It cancels the pending auto-dismiss and slides the root
     * up 270dp. showing is cleared and the window removed only when that animation ends.
     */
    public final void dismiss() {
        if (showing) {
            if (dismissHandler != null) {
                dismissHandler.removeMessages(0x1111);
            }
            if (slideUpAnimator == null) {
                slideUpAnimator = ObjectAnimator.ofFloat(rootView, "translationY", new float[]{0,
                        0 - DisplayUtils.dp2px(context, 270f)});
                slideUpAnimator.setDuration(250);
                slideUpAnimator.setInterpolator(new DecelerateInterpolator());
                slideUpAnimator.setStartDelay(150);
                slideUpAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Any exception from removal is caught, so ending the animation never
                        // throws.
                        try {
                            showing = false;
                            if (windowManager != null) {
                                windowManager.removeView(hostView);
                            }
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            slideUpAnimator.start();
        }
    }

    public final void setIFloatWindowCallback(FloatWindowCallback callback) {
        this.callback = callback;
    }

    /**
     * After its branch, every click on a non-null view ends in dismiss.
     */
    @Override
    public final void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // A tap on the text area and a tap on the search button do the same thing. Each
                // passes the shown text to the callback and marks today as clicked, which keeps
                // shouldShowFloatView true for the rest of the day. Each then cancels the posted
                // notification.
                case R.id.copy_root_view:
                case R.id.search_btn:
                    if (callback != null) {
                        callback.onSearch(textView.getText().toString());
                    }
                    CopyFloatManager.getInstance(context).setClickedToday(true);
                    NotificationManager nm = (NotificationManager) ServiceUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
                    try {
                        nm.cancel(1044481);
                    } catch (Exception e) {
                    }
                    StatsLogger.logSourceEvent("open", "link_copy_toast");
                    break;
                case R.id.donot_remind_btn:
                    CopyFloatManager copyFloatManager = CopyFloatManager.getInstance(context);
                    long lastSetDayNoRemind = PushPrefs.getLong(copyFloatManager.context, "sp_copy_float", "sp_user_click_donot_remind_time", 0L);
                    int daysSince = CopyFloatManager.daysSince(lastSetDayNoRemind);
                    // A second do-not-remind within 2 days of the stored previous click switches
                    // the feature off in browser settings and marks it as user-set, so isAutoOpen
                    // stops copying the remote value over it. For example, clicks on days 10 and
                    // 12 give 2 and disable it, while days 10 and 13 give 3 and do not.
                    if (daysSince <= 2) {
                        BrowserSettings.setCopyFloatEnabled(copyFloatManager.context, false);
                        copyFloatManager.setUserSet();
                    }
                    // The flag is set in both cases. It blocks shouldShowFloatView until
                    // resetDailyState clears it on a new day, and the click time is stored for the
                    // next comparison.
                    copyFloatManager.setDoNotRemind(true);
                    PushPrefs.putLong(copyFloatManager.context, "sp_copy_float", "sp_user_click_donot_remind_time", System.currentTimeMillis());

                    StatsLogger.logSourceEvent("no_more_remind", "link_copy_toast");
                    break;
                case R.id.cancel_remind_btn:
                    StatsLogger.logSourceEvent("cancel", "link_copy_toast");
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dismissHandler != null) {
            dismissHandler.removeMessages(0x1111);
        }
    }
    /**
     * The only gesture intercepted is a horizontal move of more than 80dp to the right. It cancels
     * the auto-dismiss and slides the root off to the right by its own width, and the window is
     * removed when the animation ends. Smaller moves, leftward moves and all other actions return
     * false, so the children keep their taps.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int mAction = ev.getActionMasked();
        switch (mAction) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                lastX = downX;
                downY = ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                float slop = ViewConfiguration.getTouchSlop();
                // A move below the slop on both axes is not intercepted, so children still get
                // taps.
                if (Math.abs(lastX - downX) < slop && Math.abs(lastY - downY) < slop) {
                    return false;
                }
                if (Math.abs(lastX - downX) > DisplayUtils.dp2px(context, 80f)) {
                    if (lastX > downX) {
                        if (dismissHandler != null) {
                            dismissHandler.removeMessages(0x1111);
                        }
                        if (slideLeftAnimator == null) {
                            slideLeftAnimator = ObjectAnimator
                                    .ofFloat(rootView, "translationX", new float[] { 0,
                                            0 - rootView.getWidth() });
                            slideLeftAnimator.setDuration(250);
                            slideLeftAnimator.setStartDelay(150);
                            slideLeftAnimator.setInterpolator(new DecelerateInterpolator());
                            slideLeftAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        showing = false;
                                        if (windowManager != null) {
                                            windowManager.removeView(hostView);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                        }
                        if (slideRightAnimator == null) {
                            slideRightAnimator = ObjectAnimator.ofFloat(rootView, "translationX",
                                    new float[] { 0, rootView.getWidth() });
                            slideRightAnimator.setDuration(250);
                            slideRightAnimator.setStartDelay(150);
                            slideRightAnimator.setInterpolator(new DecelerateInterpolator());
                            slideRightAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        showing = false;
                                        if (windowManager != null) {
                                            windowManager.removeView(hostView);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                        }
                        // Unlike dismiss, here showing drops to false as soon as the slide starts,
                        // not when the slide ends.
                        showing = false;
                        slideRightAnimator.start();
                        // Returning true takes the rest of the gesture away from the children.
                        return true;
                    }
                }
                return false;
            default:
                break;
        }
        return false;
    }



}
