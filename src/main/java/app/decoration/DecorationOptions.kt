/*
 * Holds four mutable visibility flags, each false unless set otherwise.
 */
package app.decoration

data class DecorationOptions(
    var subBannerShow: Boolean = false,
    var fastShow: Boolean = false,
    var recordShow: Boolean = false,
    var adShow: Boolean = false
)
