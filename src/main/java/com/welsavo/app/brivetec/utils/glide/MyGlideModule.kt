/*
 * Sets Glide's app-wide defaults so that every Drawable load fades in. It also turns off scanning
 * the manifest for older-style Glide modules.
 */
package com.welsavo.app.brivetec.utils.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

@GlideModule
class MyGlideModule : AppGlideModule() {

    override fun isManifestParsingEnabled(): Boolean = false

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // With cross-fade enabled, the previous image fades out while the new one fades in, rather
        // than the new one simply drawing over it.
        builder.setDefaultTransitionOptions(
            Drawable::class.java,
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
            )
        )
    }
}
