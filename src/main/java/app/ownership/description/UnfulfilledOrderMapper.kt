/*
 * Maps an UnfulfilledOrder into an OwnershipDescription. buildOwnership gives every such order the
 * unfulfilled label and zero timestamps, with a deal type chosen from whether the order id is
 * blank. toDescription adds the source and order-id text and a status message built from the
 * remaining time and the parsed type. It always reports the order as neither cancelled nor
 * manageable.
 */
package app.ownership.description

import app.platform.ResourceProvider
import app.support.isNotBlankText
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.OwnershipDescription
import com.welsavo.app.brivetec.entity.ownership.enums.UnfulfilledType
import com.welsavo.app.brivetec.entity.purchase.UnfulfilledOrder
import ownership.notice.UnfulfilledStatus

class UnfulfilledOrderMapper constructor(private val resourceProvider: ResourceProvider) :
    OwnershipMapper<UnfulfilledOrder>() {

    private fun buildOwnership(order: UnfulfilledOrder): Ownership {
        // These are the same unfulfilled text and colors that OrderMapper uses, formatted as "#"
        // plus the hex color int.
        val label = Label(
            text = resourceProvider.getString(R.string.ownership_label_unfulfilled),
            textColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_17))}",
            bgColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_16))}")

        val name = order.productName
        val orderId = order.orderId
        val source = Ownership.Source.getSourceBySourceString(order.source)
        // As in OrderMapper, a non-blank order id gives SUBSCRIPTION; otherwise the type is
        // NOT_APPLICABLE.
        val dealType = if (orderId.isNotBlankText()) {
            Ownership.DealType.SUBSCRIPTION
        } else {
            Ownership.DealType.NOT_APPLICABLE
        }

        // Unfulfilled orders have no expiry or cancel time, so both are 0 and the item, production
        // and deal ids and the promotion code stay null.
        return Ownership(
            label,
            name = name,
            expireTimestampMillis = 0,
            cancelTimestampMillis = 0,
            orderId = orderId,
            serialNumber = "",
            source = source,
            dealType = dealType,
            itemId = null,
            productionId = null,
            dealId = null,
            promotionCode = null
        )
    }

    fun toDescription(data: UnfulfilledOrder): OwnershipDescription {
        // The raw type string is parsed into an UnfulfilledType that the status message uses
        // below.
        val status = UnfulfilledType.from(data.type)
        val ownership = buildOwnership(data)
        val name = ownership.name

        // There is no Kktv branch here, so a Kktv source falls through to the kktv name rather
        // than the admin one.
        val sourceNameStringId = when (ownership.source) {
            is Ownership.Source.GooglePlay -> R.string.product_source_google_play
            is Ownership.Source.PromotionCode, is Ownership.Source.GiftShop ->
                R.string.product_source_redeem_code
            else -> R.string.product_source_kktv
        }

        val source = resourceProvider.getString(
            R.string.ownership_source_description,
            resourceProvider.getString(sourceNameStringId))
        // Shown as the order line; an unfulfilled order is never manageable.
        val orderId = resourceProvider.getString(R.string.order_id, ownership.orderId)
        // The message comes from this status, built from the remaining time and the parsed type.
        val statusMessage = UnfulfilledStatus(data.remainingTimeMillis, status)
        val description = statusMessage.buildMessage(resourceProvider)

        // The share-plan and unfulfilled flags are left to their declared defaults. The cancel and
        // manage flags are fixed to false whatever the order holds.
        return OwnershipDescription(
            ownership,
            title = name,
            voucherContent = "",
            sourceString = source,
            orderIdOrSerialNumberString = orderId,
            dateString = description,
            isCanceled = false,
            isManageable = false
        )
    }
}
