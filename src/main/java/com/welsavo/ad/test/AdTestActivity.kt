/*
 * An activity whose only work is to show the activity_ad_test layout when it is created.
 */
package com.welsavo.ad.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welsavo.chocoadsdk.R

class AdTestActivity : AppCompatActivity() {
    private val logTag = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs after super.onCreate so that AppCompat is set up before the layout is
        // inflated.
        setContentView(R.layout.activity_ad_test)
    }
}
