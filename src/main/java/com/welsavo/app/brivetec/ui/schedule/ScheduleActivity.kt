/*
 * Hosts the Compose schedule screen. The view model is created with the dialogController inherited
 * from LineBaseActivity, and the screen is drawn from the view model's collected uiState. Every
 * intent the screen raises goes back into handleIntent. The optional schedule string arrives as an
 * intent extra and is handed to the view model in onCreate.
 */
package com.welsavo.app.brivetec.ui.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.welsavo.app.brivetec.arch.LineBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.schedule.ui.ScheduleScreen
import schedule.ui.ScheduleIntent

class ScheduleActivity : LineBaseActivity() {

    /**
     * Koin passes dialogController as the view model's constructor parameter, so this activity's
     * dialog controller is available to the view model.
     */
    private val viewModel: ScheduleViewModel by viewModel { parametersOf(dialogController) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            val uiState by viewModel.uiState.collectAsState()
            ScheduleScreen(
                uiState = uiState,
                onIntent = { intent -> viewModel.handleIntent(intent) },
            )
        }

        // A missing extra gives null, which is still sent inside LoadSchedule. Because onCreate
        // runs again on recreation, the load is sent again while the view model survives.
        val schedule = intent.getStringExtra(EXTRA_SCHEDULE)
        viewModel.handleIntent(ScheduleIntent.LoadSchedule(schedule))
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleIntent(ScheduleIntent.Back)
    }

    companion object {

        private const val EXTRA_SCHEDULE = "extra_schedule"

        fun createIntent(context: Context, schedule: String?): Intent {
            return Intent(context, ScheduleActivity::class.java)
                .apply {
                    // A null schedule adds no extra, so getStringExtra on the receiving side
                    // returns null.
                    schedule?.let { putExtra(EXTRA_SCHEDULE, schedule) }
                }
        }
    }
}
