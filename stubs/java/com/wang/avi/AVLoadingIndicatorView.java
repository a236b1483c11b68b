package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AVLoadingIndicatorView library's animated loader: a still, three-quarter grey
 * ring, shown and hidden through its visibility.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // A fixed grey arc that never moves, where the library animates its chosen indicator.
        canvas.drawArc(ring, 0, 270, false, paint);
    }
}
