/*
 * Double-pay control state, with shown and enabled as separate flags.
 */
package app.promo.state

data class DoublePayState(
    val isVisible: Boolean,
    val isEnable: Boolean,
)
