/*
 * A sealed hierarchy of events the login flow emits, from flow completion and token-fetch triggers
 * to errors, messages, toasts and dialogs. Cases without a payload are data objects; cases with a
 * payload are plain classes, so two instances never compare equal.
 */
package login2

import app.error.AppError

sealed class LoginEvent {
    // 登入流程是否結束
    class FlowFinished(val finished: Boolean) : LoginEvent()
    data object EmptyEvent : LoginEvent()

    // line
    data object FetchLineAccessTokenEvent : LoginEvent()
    data object FetchPhoneAccessTokenEvent : LoginEvent()

    data object FetchKkTvAuthCodeEvent : LoginEvent()

    // common
    class ErrorEvent(val errorInfo: AppError) : LoginEvent()

    class ErrorDialogEvent(val errorInfo: AppError) : LoginEvent()
    class MessageEvent(val message: String?) : LoginEvent()
    class ToastEvent(val message: String) : LoginEvent()
    class MessageDialogEvent(val message: String) : LoginEvent()
    class ShowDialogEvent(val loginWay: Int, val title: String, val message: String, val positiveText: String, val negativeText: String) : LoginEvent()

    class ApiErrorEvent(val errorInfo: AppError) : LoginEvent()
}
