/*
 * TextView with a rounded border drawn over its text; on ACTION_DOWN text and border switch to the
 * theme's pressed colour, and on ACTION_UP or ACTION_CANCEL back to the normal one. The view is
 * its own touch listener and returns false, so TextView's touch and click handling still runs
 * after each colour change.
 */
package com.welsavo.chocomembersso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welsavo.chocomembersso.theme.ColorTheme;

public class ChocoBorderTextView extends TextView implements View.OnTouchListener{
    /**
     * Holds a colour resource id, not a colour value; onDraw resolves it with ContextCompat.
     */
    private int borderColor = ColorTheme.getInstance().getNormalColor();

    public ChocoBorderTextView(Context context) {
        super(context);
        setTextColor(ContextCompat.getColor(context,ColorTheme.getInstance().getNormalColor()));
        setOnTouchListener(this);
        // Set after the super constructor, this 20 px padding on each side replaces any padding
        // from XML.
        setPadding(20,20,20,20);
    }

    public ChocoBorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ContextCompat.getColor(context,ColorTheme.getInstance().getNormalColor()));
        setOnTouchListener(this);
        setPadding(20,20,20,20);
    }

    public ChocoBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(ContextCompat.getColor(context,ColorTheme.getInstance().getNormalColor()));
        setOnTouchListener(this);
        setPadding(20,20,20,20);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            setTextColor(ContextCompat.getColor(getContext(), ColorTheme.getInstance().getPressedColor()));
            borderColor = ColorTheme.getInstance().getPressedColor();
        }
        else if(MotionEvent.ACTION_UP == motionEvent.getAction()
                || MotionEvent.ACTION_CANCEL == motionEvent.getAction()){
            setTextColor(ContextCompat.getColor(getContext(), ColorTheme.getInstance().getNormalColor()));
            borderColor = ColorTheme.getInstance().getNormalColor();
        }
        // Redraws so onDraw picks up the new border colour.
        invalidate();
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), borderColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        RectF rectF = new RectF();
        // The 2 px stroke is centred on the path, so insetting the rectangle by 1 px keeps it
        // inside the view.
        rectF.left = 1;
        rectF.top = 1;
        rectF.right = getWidth()-1;
        rectF.bottom = getHeight()-1;
        // A corner radius of half the height gives round ends: at height 60 the radius is 30; odd
        // heights round down by integer division.
        canvas.drawRoundRect(rectF, getHeight()/2, getHeight()/2, paint);
    }
}
