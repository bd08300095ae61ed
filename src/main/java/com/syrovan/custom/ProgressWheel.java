/*
 * A custom view that draws a progress arc and, while spinning, a short rotating arc, which it
 * animates by scheduling its own redraws.
 */
package com.syrovan.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度: 外圈按进度(0-100)画弧, 转动时另有一段弧旋转
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int progress;
    private int angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF33B5E5);
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 4 px inset keeps the 6 px stroke, which is centred on the edge, inside the view.
        bounds.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Starts at the top; each percent is 3.6 degrees, so a progress of 50 sweeps 180.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
        if (spinning) {
            canvas.drawArc(bounds, angle, 60, false, paint);
            // 12 degrees every 40 ms makes one turn per 1.2 s; once spinning is false, no further
            // redraw is scheduled.
            angle = (angle + 12) % 360;
            postInvalidateDelayed(40);
        }
    }
}
