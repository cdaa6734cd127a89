/*
 * Load lifecycle states of the mission list; Error and Failure both wrap an AppError, but only
 * Failure exposes it.
 */
package app.mission3

import app.error.AppError

sealed class MissionState {
    object Loaded : MissionState()

    object LoadedEmpty : MissionState()

    object RefreshingEmpty : MissionState()

    class Error(private val errorInfo: AppError) : MissionState()

    object NotLoaded : MissionState()

    class Failure(val errorInfo: AppError) : MissionState()

    object Refreshing : MissionState()
}
