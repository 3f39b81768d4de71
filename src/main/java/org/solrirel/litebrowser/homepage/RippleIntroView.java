/*
 * Draws an animated intro over four child views: children 0 and 2 are circles and children 1 and 3
 * are their arrows. A curved line and a start dot for each pair are drawn once into two full-view
 * bitmaps. onDraw then composites these bitmaps and draws fading rings around both circles on top.
 * After each draw, onDraw posts this Runnable 100 ms later. run shifts the ring phase and
 * invalidates, which draws the view again. onSizeChanged drops both bitmaps so that they are
 * rebuilt at the new size.
 */
package org.solrirel.litebrowser.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RippleIntroView extends RelativeLayout implements Runnable {

    private Paint pathPaint;
    private Paint ringPaint;
    private Paint dotPaint;

    private Bitmap leftRippleBitmap;
    private Bitmap rightRippleBitmap;

    private Path ripplePath;
    /**
     * Distance in px beyond a circle's edge that the rings spread, where their alpha reaches 0. It
     * is also the divisor in the alpha formula.
     */
    private int maxRadius = 50;
    /**
     * Advanced by run in steps of 2. It stays within 0..ringStep-1.
     */
    private int phaseOffset = 0;

    private float ringStrokeWidth = 20f;

    /**
     * Spacing between rings, the gap between each curve's ends and the views, and the modulus for
     * phaseOffset.
     */
    private int ringStep = 20;

    private float pathStrokeWidth = 3f;

    public RippleIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public RippleIntroView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(ringStrokeWidth);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);

        ripplePath = new Path();

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStrokeWidth(pathStrokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The cached curves depend on the view's size and the children's positions, so both caches
        // are discarded here and rebuilt on the next onDraw.
        if(null != leftRippleBitmap) {
            leftRippleBitmap.recycle();
            leftRippleBitmap = null;
        }

        if(null != rightRippleBitmap) {
            rightRippleBitmap.recycle();
            rightRippleBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // children 0 and 1 mark the left ripple and its arrow,
        // children 2 and 3 mark the right ripple and its arrow
        View circleView = getChildAt(0);
        View arrowView = getChildAt(1);

        // Returning here also skips postDelayed, so the animation stops until something else
        // invalidates the view.
        if(null == circleView || null == arrowView) {
            return;
        }

        View circleView1 = getChildAt(2);
        View arrowView1 = getChildAt(3);

        if(null == circleView1 || null == arrowView1) {
            return;
        }

        int circleWidth = circleView.getWidth();
        int circleHeight = circleView.getHeight();

        int arrowWidth = arrowView.getWidth();
        arrowView.getHeight();

        // Before layout, the children measure 0, so nothing is drawn and no frame is scheduled.
        if(0 == circleWidth || 0 == circleHeight) {
            return;
        }

        int radius = circleWidth / 2;
        int halfH = circleHeight / 2;

        float centerX = (float) circleView.getX() + radius;
        float centerY = (float) circleView.getY() + halfH;

        float arrowX = arrowView.getX();
        float arrowY = arrowView.getY();

        int radius1 = circleView1.getWidth() / 2;
        int halfH1 = circleView1.getHeight() / 2;

        float centerX1 = (float) circleView1.getX() + radius1;
        float centerY1 = (float) circleView1.getY() + halfH1;

        float arrowX1 = arrowView1.getX();
        float arrowY1 = arrowView1.getY();

        int arrowWidth1 = arrowView1.getWidth();
        int arrowHeight1 = arrowView1.getHeight();

        // Built only once per size. super.onDraw draws into the bitmap, so whatever the base class
        // draws is baked into the cache.
        if(null == leftRippleBitmap) {
            leftRippleBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(leftRippleBitmap);
            super.onDraw(cvs);

            // curve from below the circle to just above the arrow view

            ripplePath.reset();
            // The left curve starts 20 px below the circle's bottom edge and bends toward the
            // circle's column. It ends 20 px above the arrow's top, at 61.8% across the arrow's
            // width.
            ripplePath.moveTo(centerX, centerY + halfH + ringStep);
            ripplePath.quadTo(centerX, arrowY - ringStep, arrowX + arrowWidth * 0.618f, arrowY - ringStep);

            pathPaint.setAlpha(0xFF);
            cvs.drawPath(ripplePath, pathPaint);

            // draw the hotspot of the starting point (at the bottom of the ripple)

            cvs.drawCircle(centerX, centerY + halfH + ringStep, 6, dotPaint);

        }

        if(null == rightRippleBitmap) {
            rightRippleBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cvsR = new Canvas(rightRippleBitmap);
            super.onDraw(cvsR);

            ripplePath.reset();
            // The right curve mirrors the left one: it starts 20 px above the circle's top and
            // ends 20 px below the arrow's bottom edge.
            ripplePath.moveTo(centerX1, centerY1 - halfH1 - ringStep);
            ripplePath.quadTo(centerX1, arrowY1 + ringStep, arrowX1 + arrowWidth1 * 0.618f, arrowY1 + arrowHeight1 + ringStep);

            pathPaint.setAlpha(0xFF);
            cvsR.drawPath(ripplePath, pathPaint);

            cvsR.drawCircle(centerX1, centerY1 - halfH1 - ringStep, 6, dotPaint);
        }

        // The cached curves are redrawn every frame, so only the rings are recomputed.
        canvas.drawBitmap(leftRippleBitmap,0, 0, dotPaint);
        canvas.drawBitmap(rightRippleBitmap,0, 0, dotPaint);

        // draw ring
        int sc = canvas.save();
        // With phaseOffset 0, i is 0, 20, 40 and alpha is 255, 153, 51. With phaseOffset 10, i is
        // 10, 30, 50 and alpha is 204, 102, 0. Each ring therefore moves outward and fades as the
        // phase grows.
        for(int i = phaseOffset; i <= maxRadius; i += ringStep) {
            ringPaint.setAlpha((maxRadius - i) * 0xFF / maxRadius);

            // draw the ripple for the left figure

            canvas.drawCircle(centerX, centerY, radius + i, ringPaint);

            // draw the ripple for the right figure

            canvas.drawCircle(centerX1, centerY1, radius1 + i, ringPaint);
        }
        canvas.restoreToCount(sc);

        // Keeps the animation going: run invalidates the view, and the next onDraw posts again.
        postDelayed(this, 100);
    }

    @Override
    public void run() {
        // Removes any other queued copy of this Runnable, so redraws from other sources do not
        // stack up extra phase steps.
        removeCallbacks(this);
        phaseOffset += 2;
        // The phase cycles 0, 2, ... 18, 0, so one full ring spacing takes 10 frames, about one
        // second.
        phaseOffset %= ringStep;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the reference makes the next onDraw rebuild the left curve.
        if(null != leftRippleBitmap) {
            leftRippleBitmap.recycle();
            leftRippleBitmap = null;
        }
    }
}
