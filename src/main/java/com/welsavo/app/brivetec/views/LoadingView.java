/*
 * Holds a single ImageView centred in the layout and offers two ways to fill it: a drawable looked
 * up by resource name, or a url loaded through the g_2 call chain. Every constructor runs init, so
 * loadingImage always exists before either setter is called.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.g_2;
import com.welsavo.app.brivetec.common.AnalyticsConfig;
import com.welsavo.app.brivetec.common.ResourceUtils;

public class LoadingView extends RelativeLayout {

    /**
     * Public, so callers can also set or animate the image directly.
     */
    public ImageView loadingImage;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadingImage = new ImageView(getContext());
        RelativeLayout.LayoutParams lParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingImage.setLayoutParams(lParams);
        addView(loadingImage);
    }

    /**
     * The resource name is turned into a drawable id by ResourceUtils.getDrawableId before the
     * drawable is loaded.
     */
    public void setImageViewDrawable(String resourceName) {
        loadingImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                ResourceUtils.getDrawableId(resourceName)));
    }

    /**
     * Hands the url, the options from AnalyticsConfig.getRequestOption() and loadingImage as the
     * target to the g_2 chain.
     */
    public void setImageViewLoadingWithGlide(String url) {
        g_2.b(getContext())
                .a(url)
                .a(AnalyticsConfig.getRequestOption())
                .a(loadingImage);

    }
}
