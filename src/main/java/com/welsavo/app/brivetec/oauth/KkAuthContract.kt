/*
 * Adapts KkAuthActivity to the Activity Result API by delegating both directions to its companion,
 * so the extra names are kept in one place. The result code is ignored, and the outcome comes only
 * from the extras.
 */
package com.welsavo.app.brivetec.oauth

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import login.LoginResult

/**
 * KkAuthContract
 *
 * Contract for starting [KkAuthActivity] and parsing its result.
 */
class KkAuthContract : ActivityResultContract<KkAuthParams, LoginResult>() {

    override fun createIntent(context: Context, input: KkAuthParams): Intent {
        return KkAuthActivity.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
        return KkAuthActivity.parseResult(intent)
    }
}
