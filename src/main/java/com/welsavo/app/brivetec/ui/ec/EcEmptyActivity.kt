/*
 * Shows a screen built from the activity_empty layout, with both of its images made visible, and
 * tapping the top image closes the screen; callers build the launching intent through the
 * companion factory.
 */
package com.welsavo.app.brivetec.ui.ec

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity

class EcEmptyActivity : LineBaseActivity() {

    private val imageTop by lazy { findViewById<AppCompatImageView>(R.id.imageTop) }
    private val imageBottom by lazy { findViewById<AppCompatImageView>(R.id.imageBottom) }

    private fun setupViews() {
        imageBottom.visibility = View.VISIBLE
        imageTop.visibility = View.VISIBLE
        imageTop.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        // setupViews must run after setContentView, because the lazy image lookups search the
        // layout set there and find no view before it.
        setupViews()
    }

    companion object {
        // region Companion Object

        fun createIntent(context: Context): Intent = Intent(context, EcEmptyActivity::class.java)

        // endregion
    }
}
