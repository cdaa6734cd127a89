/*
 * Banner visibility as two singleton objects, Visible or Concealed.
 */
package app.promo.state

sealed class BannerState {
    object Visible : BannerState()
    object Concealed : BannerState()
}
