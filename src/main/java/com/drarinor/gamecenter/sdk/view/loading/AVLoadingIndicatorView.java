/*
 * Custom View that draws a grey 270-degree arc whose start angle follows the clock. It schedules
 * the next frame while visible, which gives a continuous spin without an Animator.
 */
package com.drarinor.gamecenter.sdk.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：显示时绘制一段旋转的圆弧，通过 setVisibility 控制显示和隐藏
 */
public class AVLoadingIndicatorView extends View {

    private Paint mPaint;
    private RectF mRect = new RectF();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Skips drawing until layout has given the view a size.
        if (size <= 0) {
            return;
        }
        float stroke = size / 10;
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        // Inset by one stroke width on each side so the thick line stays inside the square, e.g.
        // size 100 gives stroke 10 and an 80x80 arc box.
        mRect.set(left, top, left + size - stroke * 2, top + size - stroke * 2);
        // 每秒转一圈
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        // Taking the angle from uptime keeps the speed steady whatever the frame rate, e.g. 250 ms
        // into a second gives 90 degrees.
        canvas.drawArc(mRect, start, 270, false, mPaint);
        // 只在可见时继续刷新
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
