/*
 * Horizontal notice bar built in code from an icon and a text, set to GONE at start.
 * setNoticeMessage or setNoticeMessageWithSuccess set the text and call showMessage, which fades
 * the bar in over 500 ms; when that ends, hideHandler posts hideRunnable to run hideMessage 1 s
 * later, which fades the bar out over 1 s and then sets GONE. Because showMessage first removes
 * any pending hideRunnable, a new message shown during the wait restarts the 1 s countdown.
 */
package com.welsavo.chocomembersso.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavo.chocomembersso.R;

public class ChocoNoticeMessageView extends LinearLayout{

    private LinearLayout container;
    private ImageView icon;
    private TextView messageText;
    private final Handler hideHandler = new Handler();
    /**
     * Shared by showMessage, which removes it before posting it, so at most one hide is pending at
     * a time.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideMessage();
        }
    };

    public ChocoNoticeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChocoNoticeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChocoNoticeMessageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setVisibility(GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // Alias of this view; the icon and text are added to the layout itself.
        container = this;
        // One params object is shared by both children: wrap content, centred, 5 px margins on
        // each side.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(5,5,5,5);
        icon = new ImageView(getContext());
        messageText = new TextView(getContext());
        icon.setLayoutParams(params);
        messageText.setLayoutParams(params);

        messageText.setTextColor(ContextCompat.getColor(getContext(),R.color.notice_text_color));
        // setTextSize(float) takes scaled pixels, so this is 13 sp.
        messageText.setTextSize(13);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice));
        icon.setColorFilter(ContextCompat.getColor(getContext(),R.color.notice_image_color),PorterDuff.Mode.SRC_IN);

        container.addView(icon);
        container.addView(messageText);
    }

    public void setNoticeMessage(String showMessage){
        messageText.setText(showMessage);
        showMessage();
    }

    public void setNoticeMessageWithSuccess(String showMessage){
        messageText.setText(showMessage);
        // Replaces the icon for good: setNoticeMessage changes only the text, so later plain
        // notices keep this success icon.
        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
        icon.setColorFilter(ContextCompat.getColor(getContext(),R.color.notice_image_color),PorterDuff.Mode.SRC_IN);
        showMessage();
    }

    public void hideMessage(){
        // The view stays VISIBLE until this 1 s fade ends, so a showMessage during the fade skips
        // the zero-alpha reset and animates up from the current alpha.
        container.animate()
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        container.setVisibility(GONE);
                    }
                });
    }

    public void showMessage(){
        // A hidden notice is made VISIBLE at zero alpha so this 500 ms animation fades it in.
        hideHandler.removeCallbacks(hideRunnable);
        if (container.getVisibility() != VISIBLE) {
            container.setAlpha(0.0f);
            container.setVisibility(VISIBLE);
        }
        container.animate()
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        container.setVisibility(VISIBLE);
                        // This Handler binds to the UI looper; onAnimationEnd runs on the UI
                        // thread. Each show replaces any pending hide with one 1 s later.
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 1000);
                    }
                });
    }
}
