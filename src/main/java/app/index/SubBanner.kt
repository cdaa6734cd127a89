/*
 * Pairs an optional proclamation with an optional quavoNia, either of which may be null.
 */
package app.index

import com.welsavo.app.brivetec.entity.proclamation.Proclamation
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia

data class SubBanner(
    val proclamation: Proclamation? = null,
    val quavoNia: QuavoNia? = null,
)
