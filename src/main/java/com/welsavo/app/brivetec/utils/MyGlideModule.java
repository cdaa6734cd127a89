/*
 * Sets Glide's app-wide defaults: every Drawable load gets a cross-fade transition, and Glide
 * modules declared in the manifest are not scanned.
 */
package com.welsavo.app.brivetec.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // With cross-fade enabled, the previous drawable fades out while the new one fades in,
        // instead of the new image fading in over it.
        builder.setDefaultTransitionOptions(Drawable.class,
                DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
