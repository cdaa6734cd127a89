package navigation

import android.os.Bundle
import app.navigation.Navigator

/**
 * Opens the lobby with where the app was opened from and the extras it was opened with, as
 * [Navigator.showHome] does; the lobby hands them to the processor that [from] names.
 */
fun Navigator.route(from: String, extras: Bundle?) = showHome(from, extras)
