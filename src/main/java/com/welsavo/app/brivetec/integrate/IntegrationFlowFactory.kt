package com.welsavo.app.brivetec.integrate

import app.logging.Logger
import activitycallback.ActivityCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Integration process flow
 *
 * Creates the fragment flow for the "line" or "kk" integration.
 * [IntegrationLineFragment.onCreate] launches the LINE OAuth Login when needed.
 */
class IntegrationFlowFactory {

    companion object {

        fun createFlow(activity: AppCompatActivity, flow: String): ActivityCallback? {
            return if (flow == "line")
                FragmentFlow("IntegrationLineFragment", IntegrationLineFragment.Companion::create)
            else if (flow == "kk")
                FragmentFlow("IntegrationKkFragment", IntegrationKkFragment.Companion::create)
            else
                null
        }

        // We must check out whether the fragment exist in the fragment manager.
        private class FragmentFlow(private val tag: String, private val creator: () -> Fragment) : ActivityCallback {

            override fun onActivity(activity: AppCompatActivity) {
                if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                    activity.supportFragmentManager.beginTransaction().apply {
                        add(creator.invoke(), tag)
                        commit()
                    }
                } else {
                    Logger.log("IntegrationFlowFactory", "Has an integration flow on the screen! ($tag)")
                }
            }
        }
    }
}
