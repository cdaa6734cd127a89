/*
 * Shows a circular avatar with a default image inside a horizontal layout, offset from the top and
 * sized to one third of the screen height. getCpImageView hands the avatar to callers so they can
 * change the image.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welsavo.app.brivetec.R;
import com.pkmmte.view.CircularImageView;

import util.DimensionUtil;

/**
 * Header view showing a circular avatar image.
 */
public class CustomHeader extends LinearLayout {
    private CircularImageView avatarView;

    public CustomHeader(Context context) {
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupLayout();
    }

    private void setupLayout() {
        setBackgroundResource(R.drawable.left_right_toolbar_noradius_mask);
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // 56 dp is converted to pixels using the screen density, e.g. a density of 2.0 gives 112
        // px.
        int height = (int) (56 * scale);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // Adds 32 dp of top offset on KitKat and later; the 16 values in the margins are raw
        // pixels, not dp.
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? DimensionUtil.dp(32) : 0;
        linearLayoutParams.setMargins(16, 16 + statusBarHeight, 16, 16);
        avatarView = new CircularImageView(getContext());
        avatarView.setImageResource(R.mipmap.anonymous);

        addView(avatarView, linearLayoutParams);
        // Replaces any layout params set from XML with full width and one third of the screen
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3));
    }

    public CircularImageView getCpImageView() {
        return avatarView;
    }

}
