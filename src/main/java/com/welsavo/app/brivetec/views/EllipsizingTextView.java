package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Show ellipsizedText if the length of text > width of the TextView
 * and show real full length of text if user focus in.
 */
public class EllipsizingTextView extends TextView {
    private String ellipsizedText;
    private String fullText;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Restores the text saved at the last focus loss. Before any focus loss, fullText is still
        // null and the shown text stays.
        if (gainFocus == true) {
            if (fullText != null) {
                setText(fullText);
            }
        } else {
            // The current text is re-read on every focus loss, so text set while focused becomes
            // the new full text.
            fullText = getText().toString();
            // Width is estimated as text size per character: 300 px at size 30 keeps 10
            // characters, then the suffix is added. The condition keeps the cut within the string
            // length.
            if (fullText != null && getWidth() <= getTextSize() * fullText.length()) {
                ellipsizedText = fullText.substring(0, (int) (getWidth() / getTextSize())) + "...Read more";
                setText(ellipsizedText);
            }
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }
}
