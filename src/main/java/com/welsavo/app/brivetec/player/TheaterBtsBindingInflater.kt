/*
 * Inflates a new TexturePlayerBinding from the activity's layout inflater on every call and
 * returns it as a plain ViewBinding.
 */
package com.welsavo.app.brivetec.player

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.binding.TexturePlayerBinding

class TheaterBtsBindingInflater(
    private val activity: AppCompatActivity,
) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        val inflater = activity.layoutInflater
        return TexturePlayerBinding.inflate(inflater)
    }
}
