/*
 * Pairs a card's data with its kind and an optional info-icon flag.
 */
package app.ownership.state

data class OwnershipCardItem<T>(
    val type: OwnershipCardType,
    val data: T,
    val showInfoIcon: Boolean = false,
) {

    enum class OwnershipCardType {
        CATEGORY,
        OWNERSHIP,
        FOOTER,
    }

}
