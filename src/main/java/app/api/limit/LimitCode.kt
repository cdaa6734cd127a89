/*
 * Treats status code 403 as the maximum-reached limit condition.
 */
package app.api.limit

enum class LimitCode(val code: Int) {
    MAX_REACHED(403);

    companion object {
        fun isMaxReached(code: Int): Boolean {
            return code == MAX_REACHED.code
        }
    }
}
