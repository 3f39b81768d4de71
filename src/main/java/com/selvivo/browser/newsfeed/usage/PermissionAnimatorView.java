/*
 * Draws an animated permission-guide picture: a background image that scrolls up, a highlighted
 * row with the app icon and name, a pill-shaped track with a dot that slides along it, and a
 * finger image that moves in, presses and moves back. init loads the drawables, sizes and paints.
 * onSizeChanged builds one AnimatorSet of five ValueAnimators played in sequence and schedules its
 * first start. Each animator only writes shared fields (guideSpacing, offsets, scales, paint
 * alphas) and calls postInvalidate, and onDraw reads those fields to paint each frame. When the
 * set ends it restarts while repeatCount is nonzero, and detaching stops it.
 */
package com.selvivo.browser.newsfeed.usage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selvivo.browser.R;

import unnamed.DisplayUtils;

/**
 * The bounds of the app icon and background, and the fallback app name and icon, are set in
 * onSizeChanged, so they take effect only at the first layout.
 */
public class PermissionAnimatorView extends View {
    /**
     * 背景
     */
    private Drawable backgroundDrawable;
    /**
     * 手指
     */
    Drawable fingerDrawable;
    /**
     * 高亮区域
     */
    private RectF highlightRect;
    /**
     * view的宽和高(手机引导图宽和高)
     */
    private int viewWidth, viewHeight;
    /**
     * 画笔
     */
    private Paint circlePaint, rectPaint, textPaint, pillPaint, pulsePaint;

    /**
     * Created once in onSizeChanged behind a null check and set back to null on detach; the posted
     * start runnables test it for null before starting it.
     */
    AnimatorSet animatorSet;
    /**
     * 手指图标的偏移
     */
    float offsetX, offsetY;

    /**
     * 手指图标的放大系数
     */
    float fingerScale = 1.0F;

    /**
     * 脉动系数
     */
    float pulseScale;

    /**
     * 小圆点圆心偏移距离
     */
    float dotOffset;

    /**
     * 背景的纵向位移
     */
    int guideSpacing;

    /**
     * 需要重复播放的次数
     */
    int repeatCount;

    /**
     * 引导框左边的距离
     */
    private int paddingStart;

    /**
     * 应用名称与开关区域的间距
     */
    private int titleGap;
    /**
     * 应用图标和名称所在行的纵向位置
     */
    private int contentTop;
    /**
     * app图标宽度
     */
    private int iconWidth;
    /**
     * app图标大小
     */
    private int iconSize;

    public void setDoubleGuide(boolean doubleGuide) {
        this.doubleGuide = doubleGuide;
    }

    private boolean doubleGuide;
    /**
     * 应用图标,名称
     */
    private Drawable appIcon;
    private CharSequence appName;
    /**
     * 小圆点半径,进度条宽度
     */
    int dotRadius;
    int pillWidth;
    private RectF pillRect;
    private float pillRadius;
    private Context context;

    /**
     * -1 becomes Integer.MAX_VALUE, so the end listener's decrement keeps restarting the set. 0
     * plays the set once. A value of n plays it n+1 times in all: for example, 1 plays, drops to 0
     * and plays once more.
     */
    public void setRepeatCount(int repeatCount) {
        if (repeatCount == -1)  {
            repeatCount = Integer.MAX_VALUE;
        }
        this.repeatCount = repeatCount;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public PermissionAnimatorView(Context context) {
        super(context);
        init(context, null);
    }

    public PermissionAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PermissionAnimatorView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Size ignores the parent's specs: width is the background's intrinsic width and height comes
     * from a dimension resource. backgroundDrawable is loaded in init, so it is set by the time
     * this runs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = backgroundDrawable.getIntrinsicWidth();
        viewHeight = getResources().getDimensionPixelSize(R.dimen.permission_guide_height);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        if (animatorSet == null) {
            // Scrolls the background upward by its intrinsic height minus
            // DisplayUtils.dpToPx(context, 125). For example, with a 600 px image and 250 from
            // dpToPx, guideSpacing runs from 0 to -350, leaving the image's last 250 px at the
            // top.
            ValueAnimator animatorView = ValueAnimator.ofInt(0, -(backgroundDrawable.getIntrinsicHeight() - DisplayUtils.dpToPx(context, 125)));
            animatorView.setDuration(1000);
            animatorView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    guideSpacing = (int) animation.getAnimatedValue();//动画进行时候的value值
                    postInvalidate();//刷新Canvas，会重新执行onDraw()
                }
            });
            // offsetX offsetY + finger
            ValueAnimator animatorView2 = ValueAnimator.ofFloat(0f, 1f);
            animatorView2.setDuration(1000);
            animatorView2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // Moves the finger up and left by its own size: for an 80x100 px finger at
                    // fraction 0.5, the offsets are -40 and -50.
                    float position = animation.getAnimatedFraction();
                    offsetX = -fingerDrawable.getIntrinsicWidth() * position;
                    offsetY = -fingerDrawable.getIntrinsicHeight() * position;
                    postInvalidate();
                }
            });

            // alpha
            ValueAnimator animatorView3 = ValueAnimator.ofFloat(0f, 1F);
            animatorView3.setDuration(500);
            animatorView3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float position = animation.getAnimatedFraction();
                    // Fades in the text, dot and pill to full alpha, and the highlight and halo to
                    // 0.4 × 255 = 102. setAlpha replaces the alpha already in each paint's colour.
                    textPaint.setAlpha((int) (position * 255));
                    circlePaint.setAlpha((int) (position * 255));
                    rectPaint.setAlpha((int) (position * 0.4f * 255));
                    pillPaint.setAlpha((int) (position * 255));
                    pulsePaint.setAlpha((int) (position * 0.4f * 255));

                    // Grows the halo radius in onDraw from 0 to 1.8 × dotRadius.
                    pulseScale = position;
                    postInvalidate();
                }
            });
            animatorView3.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hides the pill as soon as the fade ends, so only the dot and halo remain for
                    // the slide. On a restart, the next fade brings the pill back from 0.
                    pillPaint.setAlpha(0);
                    postInvalidate();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // dot + pulse
            ValueAnimator animatorView4 = ValueAnimator.ofFloat(0f, 1F);
            animatorView4.setDuration(500);
            animatorView4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float position = animation.getAnimatedFraction();
                    // Moves the dot centre from dotRadius to pillWidth. With dotRadius 8 and
                    // pillWidth 24, it travels 16 px to the right end of the pill.
                    dotOffset = (pillWidth - dotRadius) * position;
                    postInvalidate();
                }
            });

            // finger press
            ValueAnimator animatorView5 = ValueAnimator.ofFloat(0f, 1f);
            animatorView5.setDuration(1000);
            animatorView5.setStartDelay(300);
            animatorView5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float position = animation.getAnimatedFraction();
                    // The press shrinks the finger to 0.8 at the first frame and grows it back to
                    // 1.0, while the halo shrinks from 1 to 0 and the offsets return from minus
                    // the finger's size to 0.
                    fingerScale = position * 0.2f + 0.8f;
                    pulseScale = 1.0f - position;
                    offsetX = -fingerDrawable.getIntrinsicWidth() * (1.0f - position);
                    offsetY = -fingerDrawable.getIntrinsicHeight() * (1.0f - position);
                    postInvalidate();
                }
            });

            // One pass lasts 1000 + 1000 + 500 + 500 + 300 (start delay) + 1000 = 4300 ms. After
            // the first pass, the fields keep the values the last animators left.
            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animatorView, animatorView2, animatorView3, animatorView4, animatorView5);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Restarts the set 500 ms after it ends and uses up one repeat. A negative
                    // count other than the mapped -1 never reaches 0 here.
                    if (repeatCount != 0) {
                        repeatCount--;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Detaching drops the set while this run may still be queued.
                                if (animatorSet != null) animatorSet.start();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The first start comes 300 ms after the first size change. The null check skips the
            // start if the view was detached in the meantime.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animatorSet != null) animatorSet.start();
                }
            }, 300);
        }


        // Falls back to the host application's label and icon when none were supplied. An
        // exception from the icon lookup is swallowed.
        if (TextUtils.isEmpty(appName)) {
            appName = context.getResources().getString(context.getApplicationInfo().labelRes);
        }
        if (appIcon == null) {
            try {
                appIcon = context.getResources().getDrawable(context.getApplicationInfo().icon);
            } catch (Exception ignored) {

            }
        }

        // Centres the icon vertically on y = 0 with a height of exactly iconSize: 24 gives
        // -12..12, and 25 gives -12..13.
        appIcon.setBounds(0, -iconSize / 2, iconWidth, iconSize - iconSize / 2);
        // Uses the intrinsic height rather than the view height, so the image is taller than the
        // view and guideSpacing can scroll it.
        backgroundDrawable.setBounds(0, 0, viewWidth, backgroundDrawable.getIntrinsicHeight());

    }

    /**
     * Reads the styleable entries by index 0, 1 and 2. The XML repeat count defaults to 1, and
     * without attributes it stays at the field default of 0.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PermissionAnimatorView);
            appName = a.getString(0);
            appIcon = a.getDrawable(1);
            repeatCount = a.getInt(2, 1);
            a.recycle();
        }

        backgroundDrawable = getResources().getDrawable(R.drawable.guide_permission_bg);
        fingerDrawable = getResources().getDrawable(R.drawable.guide_permission_finger);

        titleGap = DisplayUtils.dpToPx(getContext(), 126);
        int IconHeight = DisplayUtils.dpToPx(getContext(), 40);
        int processBarWidth = DisplayUtils.dpToPx(getContext(), 208);
        paddingStart = DisplayUtils.dpToPx(getContext(), 10);
        iconSize = DisplayUtils.dpToPx(getContext(), 24);
        iconWidth = iconSize;
        // Places the icon row two icon-row heights above the bottom of the background image, in
        // background coordinates.
        contentTop = backgroundDrawable.getIntrinsicHeight() - IconHeight * 2;

        // This local paddingStart and paddingTop shadow the field paddingStart. They only position
        // the finger inside its own bounds.
        int paddingStart = DisplayUtils.dpToPx(this.context, 15);
        int paddingTop = DisplayUtils.dpToPx(this.context, 13);
        fingerDrawable.setBounds(paddingStart, paddingTop, paddingStart + fingerDrawable.getIntrinsicWidth(), paddingTop + fingerDrawable.getIntrinsicHeight());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xff1ea598);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(0x331fa699);

        pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pulsePaint.setColor(0x33ffffff);

        pillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pillPaint.setColor(0xff047368);

        // Starts at -paddingStart so that, after onDraw shifts by paddingStart, the highlight's
        // left edge meets the background's x = 0. It is centred vertically on the row like the
        // icon.
        highlightRect = new RectF(-this.paddingStart, -IconHeight / 2,
                processBarWidth - this.paddingStart, IconHeight - IconHeight / 2);

        dotRadius = DisplayUtils.dpToPx(getContext(), 8);
        pillWidth = DisplayUtils.dpToPx(getContext(), 24);
        int pillHeight = DisplayUtils.dpToPx(getContext(), 10);
        // Spans from dotRadius/2 to pillWidth + dotRadius/2 and is centred on y = 0. A corner
        // radius of half the height makes the ends semicircles.
        pillRect = new RectF(dotRadius / 2, -pillHeight / 2, pillWidth + dotRadius / 2, pillHeight - pillHeight / 2);
        pillRadius = pillRect.height() * 0.5f;
    }

    /**
     * The translations add up: scroll, then to the icon row, then past the icon to the text, then
     * by titleGap to the pill. restore then drops them all, so the finger is placed in view
     * coordinates and does not scroll with the background.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        canvas.translate(0, guideSpacing);
        backgroundDrawable.draw(canvas);

        canvas.translate(paddingStart, contentTop);
        canvas.drawRect(highlightRect, rectPaint);
        appIcon.draw(canvas);

        canvas.translate(iconSize + paddingStart, 0);
        // ascent is negative, so the baseline sits half an ascent below the row line, which
        // roughly centres the glyphs on it.
        canvas.drawText(appName, 0, appName.length(),
                0, (-textPaint.getFontMetrics().ascent) / 2, textPaint);

        canvas.translate(titleGap, 0);
        canvas.drawRoundRect(pillRect, pillRadius, pillRadius, pillPaint);

        canvas.drawCircle(dotRadius + dotOffset, 0, dotRadius * 1.8f * pulseScale, pulsePaint);
        canvas.drawCircle(dotRadius + dotOffset, 0, dotRadius, circlePaint);

        canvas.restore();

        // Draws the finger from the view's right edge, pulled in by the negative offsets. It is
        // shifted right by dotOffset so it follows the dot, and lowered by its own height.
        canvas.translate(viewWidth + offsetX + dotOffset, fingerDrawable.getIntrinsicHeight() + offsetY);
        // Scales around a point at half the finger's width and a third of its height, so the press
        // pivots near the fingertip area of the image.
        canvas.scale(fingerScale, fingerScale, fingerDrawable.getIntrinsicWidth() / 2, fingerDrawable.getIntrinsicHeight() / 3);

        fingerDrawable.draw(canvas);
    }

    /**
     * Setting repeatCount to 0 and removing the listeners stops any further restart. Clearing the
     * field makes the pending runnables skip their start.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repeatCount = 0;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
