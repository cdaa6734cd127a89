package app.mission3

import app.error.AppError

sealed class MissionState {
    object Loading : MissionState()

    object Idle : MissionState()

    object Cancelled : MissionState()

    /**
     * Unlike Failure, the error info here is private and cannot be read by observers.
     */
    class Error(private val errorInfo: AppError) : MissionState()

    object NotLoaded : MissionState()

    class Failure(val errorInfo: AppError) : MissionState()

    object Success : MissionState()
}
