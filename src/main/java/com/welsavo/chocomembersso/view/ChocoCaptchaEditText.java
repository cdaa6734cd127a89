/*
 * Subclass of ChocoBaseEditText that adds no behaviour: its constructors pass straight through and
 * its onFocusChange only calls the base one, so clear icon, underline and listener forwarding work
 * as in the base.
 */
package com.welsavo.chocomembersso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ChocoCaptchaEditText extends ChocoBaseEditText implements View.OnFocusChangeListener {

    public ChocoCaptchaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChocoCaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChocoCaptchaEditText(Context context) {
        super(context);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
    }
}
