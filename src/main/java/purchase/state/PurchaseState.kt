package purchase.state

import app.error.AppError

/**
 * Each state carries its own numeric code: loading 0, error 1, failure 2.
 */
sealed class PurchaseState(private val state: Int) {

    class Error(val errorInfo: AppError) : PurchaseState(1)
    /**
     * A single shared instance with no error info attached.
     */
    object Loading : PurchaseState(0)
    class Failure(val errorInfo: AppError) : PurchaseState(2)
}
