/*
 * A deprecated LinearLayout subclass with no behaviour of its own. Its only constructor takes a
 * context, attributes and a default style attribute.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@Deprecated
public class SliderView
        extends LinearLayout
{
    public SliderView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
}
