/*
 * Expiry notices for the promo screen: a snackbar with the expiry month and day, a dialog that
 * adds an optional image URL, or a hidden state. Snackbar and Dialog write their own toString,
 * equals and hashCode, so two prompts for the same date, and the same URL for Dialog, compare
 * equal.
 */
package app.promo.state

sealed class ExpiryPrompt {
    class Snackbar(
        val expiredMonth: Int,
        val expiredDay: Int,
    ) : ExpiryPrompt() {
        override fun toString(): String = "Snackbar(expiredMonth=$expiredMonth, expiredDay=$expiredDay)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Snackbar) return false

            if (expiredMonth != other.expiredMonth) return false
            if (expiredDay != other.expiredDay) return false

            return true
        }

        override fun hashCode(): Int {
            // Int hashCode is the value itself, so month 3 and day 14 give 31 * 3 + 14 = 107.
            var result = expiredMonth.hashCode()
            result = 31 * result + expiredDay.hashCode()
            return result
        }
    }

    class Dialog(
        val expiredMonth: Int,
        val expiredDay: Int,
        val imageUrl: String?,
    ) : ExpiryPrompt() {
        override fun toString(): String =
            "Dialog(expiredMonth=$expiredMonth, expiredDay=$expiredDay, imageUrl=$imageUrl)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Dialog) return false

            if (expiredMonth != other.expiredMonth) return false
            if (expiredDay != other.expiredDay) return false
            if (imageUrl != other.imageUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = expiredMonth.hashCode()
            result = 31 * result + expiredDay.hashCode()
            // A null imageUrl hashes to 0, which matches equals treating two null URLs as equal.
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * A single object, so every hidden prompt is the same instance.
     */
    object HiddenPrompt : ExpiryPrompt()
}
