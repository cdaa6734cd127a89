/*
 * Inflates a new VideoPlayerBinding from the activity's layout inflater on each invoke; the
 * single-argument inflate attaches the root to no parent.
 */
package com.welsavo.app.brivetec.player

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.functions.Function0
import app.ui.binding.VideoPlayerBinding

class ViewBindingInflaterProvider(
    private val activity: AppCompatActivity
) : Function0<VideoPlayerBinding> {

    override fun invoke(): VideoPlayerBinding {
        return activity.layoutInflater.let { inflater ->
            VideoPlayerBinding.inflate(inflater)
        }
    }

}
