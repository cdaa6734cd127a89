/*
 * Draws short marks on a SeekBar at ad times and calls a listener once per mark when the playback
 * position reaches that mark's second. addMark stores each time in milliseconds and a Rect in a
 * parallel list, and clearMarks empties both, so the two lists stay index-aligned. onDraw places
 * the rects only while the dirty flag is set and the video duration is known. setVideoDuration
 * must therefore come before a redraw for marks to show. setCurrentPosition is what drives the
 * triggering.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.welsavo.app.brivetec.R;

import java.util.ArrayList;

public class AdMarkSeekBar extends SeekBar {
    private String TAG = AdMarkSeekBar.class.getSimpleName();
    private ArrayList<Mark> marks = new ArrayList<>();
    private ArrayList<Rect> markRects = new ArrayList<>();
    private int color;
    private Paint paint;
    private int strokeWidth;
    /**
     * Stays 0 until a draw runs with a positive duration; while it is 0 the rects are not placed
     * and stay at their zero size.
     */
    private double pixelsPerMs = 0;
    private boolean dirty = false;
    /**
     * A no-op default, so checkMarkTriggers can call the listener before
     * setOnAdMarkCallBackListener has been used.
     */
    private OnAdMarkListener listener = new OnAdMarkListener() {
        @Override
        public void onMarkReached(int time) {
        }
    };
    private int currentPosition;
    private int videoDuration;

    /**
     * No attributes are read here, so color and strokeWidth keep their int defaults of 0; a color
     * of 0 is fully transparent.
     */
    public AdMarkSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public AdMarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When the attribute is missing, the color falls back to 0 (transparent) and the stroke
        // width falls back to 2.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdMarkSeekBar, 0, 0);
        // index 0: mark color, index 1: stroke width
        color = a.getColor(0, 0);
        strokeWidth = a.getInt(1, 2);
        a.recycle();

        initPaint();
    }

    public AdMarkSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdMarkSeekBar, defStyleAttr, 0);
        color = a.getColor(0, 0);
        strokeWidth = a.getInt(1, 2);
        a.recycle();

        initPaint();
    }

    public void setOnAdMarkCallBackListener(OnAdMarkListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        // Marks the rects as stale, so the first draw computes their positions.
        dirty = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        checkMarkTriggers();
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void clearMarks() {
        marks.clear();
        // Both lists are cleared together to keep their indexes matched; nothing is invalidated
        // here, so the bar changes on its next draw.
        markRects.clear();
    }

    public void addMark(int seconds) {
        // Seconds become milliseconds, e.g. addMark(30) stores 30000; the int product overflows
        // above 2147483 seconds.
        marks.add(new Mark(seconds * 1000));
        markRects.add(new Rect(0, 0, 0, 0));
        dirty = true;
        invalidate();
    }

    public void redrawMarks() {
        Log.v(TAG, "reDrawAdMark");
        dirty = true;
        invalidate();
    }

    // Notifies the listener once for each mark whose second matches the current position
    public void checkMarkTriggers() {
        for (int ii = 0; ii < marks.size(); ii++) {
            Mark curMark = marks.get(ii);
            try {
                // Integer division compares whole seconds: a mark at 30000 and a position of 30999
                // both give 30. The triggered flag stops repeat calls within that second, and
                // nothing shown resets it, so seeking back does not fire the mark again.
                if (curMark.getTime() / 1000 == currentPosition / 1000 && !curMark.isTriggered()) {
                    curMark.setTriggered(true);
                    listener.onMarkReached(marks.get(ii).getTime() / 1000);
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the listener ends this pass, and the remaining
                // marks are checked on the next position update.
                break;
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (dirty) {
            if (videoDuration > 0)
                pixelsPerMs = getWidth() / (double) videoDuration;
        }

        for (int ii = 0; ii < marks.size(); ii++) {
            Rect curRect = markRects.get(ii);
            if ((dirty && pixelsPerMs > 0)) {
                int minheight = getMinimumHeight();
                // Each rect is centred vertically, is half the minimum height tall and is 5 px
                // wide; at 0.005 px/ms a mark at 30000 ms spans x 150 to 155.
                curRect.bottom = getHeight() / 2 + minheight / 4;
                curRect.left = (int) (marks.get(ii).getTime() * pixelsPerMs);
                curRect.right = curRect.left + 5;
                curRect.top = getHeight() / 2 - minheight / 4;
            }
            canvas.drawRect(curRect, paint);
        }
        // Later frames reuse the stored rects until addMark, redrawMarks or initPaint sets the
        // flag again.
        dirty = false;
        // Called after the marks are painted, so the track and thumb are drawn over them.
        super.onDraw(canvas);
    }

    /**
     * One ad time in milliseconds, plus whether its callback has already fired.
     */
    private class Mark {
        private int timeMs;
        private boolean triggered = false;

        public Mark(int timeMs) {
            this.timeMs = timeMs;
        }

        public int getTime() {
            return timeMs;
        }

        public boolean isTriggered() {
            return triggered;
        }

        public void setTriggered(boolean val) {
            triggered = val;
        }
    }

    public interface OnAdMarkListener {
        void onMarkReached(int time);
    }
}
