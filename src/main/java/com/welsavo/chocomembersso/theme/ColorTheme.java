package com.welsavo.chocomembersso.theme;

import androidx.annotation.ColorRes;

import com.welsavo.chocomembersso.R;

/**
 * The colours of the member screens' views, as colour resources: normal, pressed and highlight.
 * The host may give the highlight colour (ChocoLoginActivity's "color_key"); 0 keeps the theme's.
 */
public class ColorTheme {

    private static final ColorTheme INSTANCE = new ColorTheme();

    @ColorRes
    private int highlightColor = R.color.membersso_theme_highlight;

    public static ColorTheme getInstance() {
        return INSTANCE;
    }

    public void setColor(@ColorRes int color) {
        highlightColor = color != 0 ? color : R.color.membersso_theme_highlight;
    }

    @ColorRes
    public int getNormalColor() {
        return R.color.membersso_theme_normal;
    }

    @ColorRes
    public int getPressedColor() {
        return R.color.membersso_theme_pressed;
    }

    @ColorRes
    public int getHighlightColor() {
        return highlightColor;
    }
}
