/*
 * Draws four edge lines around a RelativeLayout in onDraw. When highlighted it uses the no_color
 * colour at the default hairline width. Otherwise it uses the action_bar_item colour, 6 px wide on
 * the top and left edges and 4 px wide on the right and bottom. No code shown here changes
 * highlighted from true.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welsavo.app.brivetec.R;

public class ExpandableBorderView extends RelativeLayout {

    /**
     * Only the one-argument constructor sets this field.
     */
    private Context context;
    private int strokeWidth = 1;
    private Boolean highlighted = true;

    public ExpandableBorderView(Context context) {
        super(context);
        this.context = context;
    }

    public ExpandableBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int topLeft, topRight, bottomLeft, bottomRight;

        int widthAdjust;
        int heightAdjust;

        if (highlighted) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.no_color));
            topLeft = 0;
            // The right and bottom edges are pulled in by strokeWidth so the lines stay inside the
            // bounds, e.g. a width of 300 puts the right edge at x 299.
            topRight = getWidth() - strokeWidth;
            bottomLeft = 0;
            bottomRight = getHeight() - strokeWidth;
            widthAdjust = topLeft;
            // heightAdjust holds the right x and widthAdjust holds 0, so the top line runs from
            // (0,0) to (right,0).
            heightAdjust = topRight;

            canvas.drawLine(bottomLeft, topLeft, heightAdjust, widthAdjust, paint); // TOP SIDE
            canvas.drawLine(bottomLeft, topLeft, bottomLeft, bottomRight, paint); // LEFT
            canvas.drawLine(topRight, topLeft, topRight, bottomRight, paint); // RIGHT
            canvas.drawLine(bottomLeft, bottomRight, topRight, bottomRight, paint); // BOTTOM
        } else {

            Paint normalPaint = new Paint();
            normalPaint.setStrokeWidth(4);
            normalPaint.setColor(getResources().getColor(R.color.action_bar_item));

            Paint leftSidePaint = new Paint();
            // Thicker than the 4 px paint, so the top and left edges stand out.
            leftSidePaint.setStrokeWidth(6);
            leftSidePaint.setColor(getResources().getColor(R.color.action_bar_item));

            topLeft = 0;
            topRight = getWidth() - strokeWidth;
            bottomLeft = 0;
            bottomRight = getHeight() - strokeWidth;
            widthAdjust = topLeft;
            heightAdjust = topRight;

            // Draw all the lines
            canvas.drawLine(bottomLeft, topLeft, heightAdjust, widthAdjust, leftSidePaint); // TOP SIDE
            canvas.drawLine(bottomLeft, topLeft, bottomLeft, bottomRight, leftSidePaint); // LEFT
            canvas.drawLine(topRight, topLeft, topRight, bottomRight, normalPaint); // RIGHT
            canvas.drawLine(bottomLeft, bottomRight, topRight, bottomRight, normalPaint); // BOTTOM
        }

        // The borders are drawn before super.onDraw, so anything super draws goes on top of them.
        super.onDraw(canvas);
    }

}
