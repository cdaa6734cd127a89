/*
 * Maps an Ownership2 subscription record into an OwnershipDescription. buildOwnership reads the
 * record's source info as a DealOrderPeriod and picks a deal type from the package type and the
 * deal's max period. It then fills an Ownership whose label text and colors follow that type.
 * toDescription adds package, source and order-id strings, a cancel flag, a voucher-based flag and
 * a deal status message, all resolved through the resource provider.
 */
package app.ownership.description

import app.billing2.DealOrderPeriod
import app.billing2.Ownership2
import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.OwnershipDescription
import ownership.notice.DealStatus

class SubscriptionOwnershipMapper constructor(private val resourceProvider: ResourceProvider) :
    OwnershipMapper<Ownership2<*>>() {

    private fun buildOwnership(subscriptionOwnership: Ownership2<*>): Ownership = with(subscriptionOwnership) {
        // The cast throws ClassCastException for any other srcInfo type, so only records carrying
        // a DealOrderPeriod may be passed in.
        val d = srcInfo as DealOrderPeriod
        // A missing package or package type is passed to DealType.from as an empty string.
        val type = item.pkg?.type ?: ""
        val dealType = Ownership.DealType.from(
            type,
            d.deal.maxPeriod
        )
        // Subscription and voucher each get their own label; every other deal type, NOT_APPLICABLE
        // included, gets the rental label.
        val label = when (dealType) {
            Ownership.DealType.SUBSCRIPTION -> {
                Label(
                    text = resourceProvider.getString(R.string.kkpay_label_subscription),
                    textColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_18))}",
                    bgColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_12))}")
            }
            Ownership.DealType.VOUCHER -> {
                Label(
                    text = resourceProvider.getString(R.string.kkpay_label_voucher),
                    textColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_24))}",
                    bgColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_23))}")
            }
            else -> {
                Label(
                    text = resourceProvider.getString(R.string.kkpay_label_rental),
                    textColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_20))}",
                    bgColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_19))}")
            }
        }

        // The cancel time comes from the deal's cancelledAt, while the expire time comes from the
        // ownership's expiredAt.
        val name = d.deal.dealName
        val expireAt = expiredAt
        val cancelAt = d.deal.cancelledAt
        val orderId = d.order.orderId
        // The source comes from the payment gateway code, not from a source string on the order.
        val source = Ownership.Source.getSourceBySourceString(d.order.paymentGateway.code)
        val dealId = d.deal.dealId.toString()

        // Subscriptions have no serial number, production id or promotion code, so these stay
        // empty or null.
        Ownership(
            label,
            name = name,
            expireTimestampMillis = expireAt,
            cancelTimestampMillis = cancelAt,
            orderId = orderId,
            serialNumber = "",
            source = source,
            dealType = dealType,
            itemId = item.id.toString(),
            productionId = null,
            dealId = dealId,
            promotionCode = null
        )
    }

    fun toDescription(data: Ownership2<*>): OwnershipDescription {
        val ownership = buildOwnership(data)
        val name = ownership.name
        // A null package or package name yields an empty string instead of the formatted package
        // line.
        val packageName = data.item.pkg?.name
            ?.let { resourceProvider.getString(R.string.ownership_item_package, it) } ?: ""

        // Only Google Play gets its own name here; redeem sources and all others show the kktv
        // name, unlike the two order mappers.
        val sourceNameStringId = when (ownership.source) {
            is Ownership.Source.GooglePlay -> R.string.product_source_google_play
            else -> R.string.product_source_kktv
        }

        val source = resourceProvider.getString(
            R.string.ownership_source_description,
            resourceProvider.getString(sourceNameStringId)
        )

        val orderId = resourceProvider.getString(R.string.order_id, ownership.orderId)
        // A cancel time of 0 means the deal has not been cancelled.
        val isCancelAtVisible = ownership.cancelTimestampMillis > 0
        // Voucher deals can't be managed; every other deal type can.
        val isOrderIdVisible = ownership.dealType != Ownership.DealType.VOUCHER
        // The date text is built from the deal type and both timestamps, not from an order status.
        val description = DealStatus(
                ownership.dealType,
                ownership.expireTimestampMillis,
                ownership.cancelTimestampMillis)
            .buildMessage(resourceProvider)

        // Arguments are passed by position, and the parameters left out take their declared
        // defaults.
        return OwnershipDescription(
            ownership,
            name,
            packageName,
            source,
            orderId,
            description,
            isCancelAtVisible,
            isOrderIdVisible
        )
    }
}
