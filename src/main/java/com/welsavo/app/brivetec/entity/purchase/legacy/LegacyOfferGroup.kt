/*
 * Wraps its own list filled from the source offers; add, clear and remove each change that list
 * and return the group for chaining.
 */
package com.welsavo.app.brivetec.entity.purchase.legacy

class LegacyOfferGroup(source: List<LegacyOffer>) {
    val offers = ArrayList<LegacyOffer>()

    init {
        this.offers.addAll(source)
    }

    fun add(offer: LegacyOffer): LegacyOfferGroup {
        offers.add(offer)
        return this
    }

    // Clears every offer; the argument is not used.
    fun clear(offer: LegacyOffer): LegacyOfferGroup {
        offers.clear()
        return this
    }

    /**
     * Removes only the first offer equal by constructor fields, so the selected flag plays no part
     * in matching.
     */
    fun remove(offer: LegacyOffer): LegacyOfferGroup {
        offers.remove(offer)
        return this
    }
}
