/*
 * Draws a debug picture of an arc held in an ArcHolder, and onDraw draws nothing until a holder is
 * present. It draws the connecting lines first, then the handle circles, then small dots for each
 * point, so the dots end up on top. The lines and handle circles share one stroked paint that is
 * recolored before each group, and the dots share one fill paint that is recolored for each point.
 * Sizes given in dp are turned into pixels through the screen's horizontal dpi.
 */
package com.welsavo.arcanimator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ArcDebugView extends View {
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Every draw method reads this holder, and onDraw skips all drawing while it is null.
     */
    private ArcHolder arcHolder;

    public ArcDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke style makes the drawCircle calls in drawHandles draw outlines instead of filled
        // discs.
        linePaint.setStrokeWidth(dpToPixels(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcHolder != null) {
            drawArc(canvas);
        }
    }

    /**
     * The call order sets the layering: each later group paints over the earlier ones.
     */
    private void drawArc(Canvas canvas) {
        drawLines(canvas);
        drawHandles(canvas);
        drawPoints(canvas);
    }

    /**
     * Each point gets its own fill color so the points can be told apart.
     */
    private void drawPoints(Canvas canvas) {
        pointPaint.setColor(0xFFF44336);
        canvas.drawCircle(arcHolder.startPoint.x, arcHolder.startPoint.y, dpToPixels(2), pointPaint);

        pointPaint.setColor(0xFFFF9800);
        canvas.drawCircle(arcHolder.endPoint.x, arcHolder.endPoint.y, dpToPixels(2), pointPaint);

        pointPaint.setColor(0xFF795548);
        canvas.drawCircle(arcHolder.midPoint.x, arcHolder.midPoint.y, dpToPixels(2), pointPaint);

        pointPaint.setColor(0xFF4CAF50);
        // Both axis points are drawn whatever the holder's side is, at 3 dp instead of 2 dp.
        canvas.drawCircle(arcHolder.axisPoints[ArcSide.RIGHT.index].x, arcHolder.axisPoints[ArcSide.RIGHT.index].y, dpToPixels(3), pointPaint);

        pointPaint.setColor(0xFF9C27B0);
        canvas.drawCircle(arcHolder.axisPoints[ArcSide.LEFT.index].x, arcHolder.axisPoints[ArcSide.LEFT.index].y, dpToPixels(3), pointPaint);

        pointPaint.setColor(0xFF424242);
        canvas.drawCircle(arcHolder.referencePoint.x, arcHolder.referencePoint.y, dpToPixels(2), pointPaint);
    }

    /**
     * Draws a triangle: the chord from start to end, then both ends joined to the axis point
     * picked by the holder's side index.
     */
    private void drawLines(Canvas canvas) {
        linePaint.setColor(0xFF9C27B0);
        canvas.drawLine(arcHolder.startPoint.x, arcHolder.startPoint.y, arcHolder.endPoint.x, arcHolder.endPoint.y, linePaint);
        canvas.drawLine(arcHolder.startPoint.x, arcHolder.startPoint.y, arcHolder.axisPoints[arcHolder.side.index].x, arcHolder.axisPoints[arcHolder.side.index].y, linePaint);
        canvas.drawLine(arcHolder.endPoint.x, arcHolder.endPoint.y, arcHolder.axisPoints[arcHolder.side.index].x, arcHolder.axisPoints[arcHolder.side.index].y, linePaint);
    }

    /**
     * Circles of the holder's radius around start, end and the chosen axis point; the axis circle
     * gets a different color.
     */
    private void drawHandles(Canvas canvas) {
        linePaint.setColor(0xFF2196F3);
        canvas.drawCircle(arcHolder.startPoint.x, arcHolder.startPoint.y, arcHolder.radius, linePaint);
        canvas.drawCircle(arcHolder.endPoint.x, arcHolder.endPoint.y, arcHolder.radius, linePaint);
        linePaint.setColor(0xFF64dd17);
        canvas.drawCircle(arcHolder.axisPoints[arcHolder.side.index].x, arcHolder.axisPoints[arcHolder.side.index].y, arcHolder.radius, linePaint);
    }

    /**
     * Pixels are xdpi / 160 * dp, rounded; with an xdpi of 320, a 2 dp dot becomes 4 px.
     */
    public int dpToPixels(final int dp) {
        return Math.round(getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }
}
