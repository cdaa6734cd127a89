package lobbystate

/**
 * How the renewal reminder is shown in the lobby.
 */
sealed class RenewalReminderUiState {
    object Hidden : RenewalReminderUiState()
    data class Snackbar(val expiredMonth: Int, val expiredDay: Int) : RenewalReminderUiState()
    data class Dialog(val expiredMonth: Int, val expiredDay: Int, val imageUrl: String?) : RenewalReminderUiState()
}
