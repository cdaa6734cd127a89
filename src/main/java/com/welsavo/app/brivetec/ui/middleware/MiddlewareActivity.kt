/*
 * Screen that waits for the user profile and closes itself once one is delivered. onCreate
 * registers the profile observer, onStart requests a fetch only while the member session is
 * refreshing, and any emitted profile triggers finish.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.middleware

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.brivetec.player.MemberManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.viewModel

class MiddlewareActivity : AppCompatActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, MiddlewareActivity::class.java)
        }
    }

    private val session by lazy { getKoinScope().get<MemberManager>() }

    private val viewModel by viewModel<MiddlewareViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeUserProfile()
    }

    override fun onStart() {
        super.onStart()

        // When no refresh is running, nothing is fetched here, so the activity stays open until a
        // profile is posted.
        if (session.isRefreshing) viewModel.fetchUserProfile()
    }

    private fun observeUserProfile() {
        viewModel.userProfile.observe(this) { _ ->
            finishIfAllowed()
        }
    }

    private fun finishIfAllowed() {
        if (canFinish()) finish()
    }

    private fun canFinish(): Boolean {
        return true
    }
}
