package errors

import app.error.ErrorHandlerChain
import app.error.action.ErrorListener

/** Shows a failure through the screen's [ErrorListener]: the app's error that [ErrorTransformer] gave it. */
class ErrorHandler(private val errorPresenter: ErrorListener) {

    fun handle(throwable: Throwable) {
        ErrorHandlerChain(errorPresenter).handle((throwable as AppErrorException).errorInfo)
    }
}
