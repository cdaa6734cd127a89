/*
 * Passes only Error90100, Error90101 and Error90102 to MemberManager.notifyError. Any other
 * AppError is ignored and causes no effect.
 */
package app.error.action

import app.brivetec.player.MemberManager
import app.error.AppError

class MemberErrorActionHandler(private val memberManager: MemberManager) : ErrorListener {
    override fun onError(errorInfo: AppError) {
        when (errorInfo) {
            is AppError.Error90100, is AppError.Error90101, is AppError.Error90102 -> {
                memberManager.notifyError(errorInfo)
            }

            else -> {}
        }
    }

}
