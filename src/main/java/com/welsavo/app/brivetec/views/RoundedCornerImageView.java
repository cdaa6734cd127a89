/*
 * ImageView that rounds the corners of every bitmap passed to setImageBitmap, using
 * BitmapUtils.getRoundedCornerBitmap with a radius of DimensionUtil.getDimen(2). Images set as
 * drawables or resources are shown unchanged. The shorter constructors chain to the three-argument
 * one with null attributes and style 0.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welsavo.app.brivetec.util.BitmapUtils;

import util.DimensionUtil;

public class RoundedCornerImageView extends ImageView {

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The rounded copy, not the caller's bitmap, is what the view displays.
        super.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bitmap, DimensionUtil.getDimen(2)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
