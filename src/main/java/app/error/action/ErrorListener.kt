/*
 * This is the callback contract through which an AppError is handed to whatever reacts to it.
 */
package app.error.action

import app.error.AppError

interface ErrorListener {
    fun onError(errorInfo: AppError)
}
