/*
 * Draws a loading spinner: a translucent full circle as the track and a 90-degree rounded arc on
 * top of it. Each draw converts the dp stroke width to pixels and insets the oval by half the
 * stroke so the line stays inside the padding. Once spin() has been called, each frame moves the
 * arc forward and asks for the next animation frame, so the drawing keeps itself going.
 */
package cn.quanonix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：一圈浅色轨道，上面一段弧在转动
 */
public class ProgressWheel extends View {
    private static final int BAR_LENGTH = 90;
    private static final int SPIN_SPEED = 6;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Bar width in dp.
     */
    private int barWidth = 4;
    private float angle = 0;
    private boolean spinning = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0x44FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF3F8EFC);
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    /**
     * 开始转动，每画一帧弧前进一步
     */
    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = barWidth * getResources().getDisplayMetrics().density;
        float half = stroke / 2;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, angle - 90, BAR_LENGTH, false, barPaint);
        if (spinning) {
            // The angle wraps into 0..359, so 354 plus 6 gives 0. The arc starts at angle - 90, so
            // angle 0 draws from the top of the circle.
            angle = (angle + SPIN_SPEED) % 360;
            postInvalidateOnAnimation();
        }
    }
}
