/*
 * Shows offers as price rows, filtered against current purchases and styled by each offer's
 * purchase state. The adapter keeps both the unfiltered offer list and the latest PurchaseStatus,
 * so submitOffers and updateBillingState can each refilter using the other's last value before
 * submitting. setUser only stores the user for later binds and does not resubmit. When a row is
 * bound, PurchaseStatusChecker derives a state from the offer, user, purchases and full offer
 * list. LegacyPlan, PurchasedOnOtherPlatform and SamePlan deactivate the badge and price.
 */
package purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import app.billing.PurchaseState
import app.billing.PurchaseStatus
import app.billing.PurchaseStatusChecker
import app.billing.LinePurchaseProduct.SkuCatalog
import app.ui.binding.PriceRowBinding
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import com.welsavo.app.brivetec.entity.user.User
import app.support.isNotBlankText

internal class PurchaseOfferAdapter : BaseListAdapter<LegacyOffer, OfferViewHolder>() {

    private var user: User? = null
    /**
     * Holds a default PurchaseStatus until updateBillingState supplies real purchases.
     */
    private var billingState = PurchaseStatus()
    /**
     * Keeps the unfiltered offers from the last submitOffers so a billing update can filter them
     * again.
     */
    private var offers: List<LegacyOffer> = ArrayList()

    fun submitOffers(data: List<LegacyOffer>) {
        offers = data
        super.submitList(filterOffers(data, billingState.purchases))
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = getItem(position)
        holder.setDescription(offer.description)
        holder.setName(offer.name)
        holder.setSpecialPrice(offer.specialPrice)
        holder.setOriginalPrice(offer.originalPrice)
        // The original price is struck through only when the special price has text.
        holder.setStrikeThrough(isNotBlankText(offer.specialPrice))
        // The tag text is cleared on every bind.
        holder.setTag("")
        // The full unfiltered offer list is passed here, not the filtered one.
        val state = PurchaseStatusChecker.checkStatus(offer, user, billingState.purchases, offers)
        when (state) {
            PurchaseState.LegacyPlan, PurchaseState.PurchasedOnOtherPlatform, PurchaseState.SamePlan -> {
                holder.setBadgeActivated(false)
                holder.setPriceActivated(false)
            }
            else -> {
                holder.setBadgeActivated(true)
                holder.setPriceActivated(true)
            }
        }
        holder.setSelected(offer.selected)
        // The description shows only if it has text, the offer is selected and the state is one of
        // the three deactivating states. Otherwise it turns INVISIBLE, which keeps its space in
        // the layout.
        holder.setDescriptionVisible(
            isNotBlankText(offer.description)
                    && (state is PurchaseState.LegacyPlan || state is PurchaseState.PurchasedOnOtherPlatform || state is PurchaseState.SamePlan)
                    && offer.selected
        )
        bindItemClick(position, holder.itemView, offer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder =
        OfferViewHolder(PriceRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    // Drops offers covered by a purchased product; keeps offers that are purchased or still buyable
    private fun filterOffers(products: List<LegacyOffer>, purchases: List<Purchase>): List<LegacyOffer> {
        val items: MutableList<LegacyOffer> = ArrayList()

        // Each purchase is keyed by its first product id, and first() throws if a purchase lists
        // no products.
        val purchasedProducts = HashSet<String>(purchases.map { purchase -> purchase.products.first() })
        val subscribedProducts = HashSet<String>()
        // Products listed in subscriptionMap under a purchased key count as covered by that
        // purchase.
        SkuCatalog.subscriptionMap.entries.filter { entry -> purchasedProducts.contains(entry.key) }
            .forEach { entry -> subscribedProducts.addAll(entry.value) }
        for (offer in products) {
            // Covered offers are dropped even if they are buyable. For example, if purchased key A
            // maps to [B, C], offers B and C are skipped, while offer A stays because it is
            // purchased, unless A appears in its own list.
            if (subscribedProducts.contains(offer.productId)) continue
            if (purchasedProducts.contains(offer.productId) || offer.buyable) {
                items.add(offer)
            }
        }
        return items
    }

    fun updateBillingState(value: PurchaseStatus) {
        billingState = value
        super.submitList(filterOffers(offers, value.purchases))
    }

    fun setUser(user: User?) {
        this.user = user
    }
}

class OfferViewHolder(private val binding: PriceRowBinding) : BaseViewHolder(binding.root) {

    fun setDescription(description: String?) {
        binding.titleView.text = description
    }

    fun setDescriptionVisible(isShow: Boolean) {
        binding.titleView.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setBadgeActivated(activated: Boolean) {
        binding.container.isActivated = activated
    }

    fun setName(name: String?) {
        binding.subtitleView.text = name
    }

    fun setOriginalPrice(originalPrice: String?) {
        binding.strikePriceView.text = originalPrice
    }

    fun setStrikeThrough(shouldDrawStrike: Boolean) {
        binding.strikePriceView.shouldDrawStrike = shouldDrawStrike
    }

    fun setPriceActivated(activated: Boolean) {
        binding.divider.isActivated = activated
    }

    fun setSelected(selected: Boolean) {
        binding.divider.isSelected = selected
    }

    fun setSpecialPrice(specialPrice: String?) {
        binding.badgeView.text = specialPrice
    }

    fun setTag(tag: String?) {
        binding.actionView.text = tag
    }
}
