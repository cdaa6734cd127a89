/*
 * Receives the intent built from a push message, logs its extras and hands them to the router
 * under the "value_from_notification" route name, doing nothing else in onCreate.
 */
package com.welsavo.app.brivetec.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.logging.Logger
import app.navigation.RouterImpl
import navigation.route

class NotificationActivity : AppCompatActivity() {
    private val TAG = NotificationActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, " Notification 觸發 : ${intent.extras} ")

        RouterImpl(this).route(
                "value_from_notification",
                intent.extras
        )
    }
}
