/*
 * Turns a purchase Order into an OwnershipDescription for display. buildOwnership first copies the
 * order fields into an Ownership and picks a deal type from whether the order id is blank.
 * toDescription then chooses source and id strings by the ownership's source, and derives
 * share-plan and manageability flags by comparing the holder against the account id given at
 * construction. It builds the date text from a status object chosen by the order status. Every
 * string and color is resolved through the resource provider.
 */
package app.ownership.description

import app.platform.ResourceProvider
import app.support.isNotBlankText
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.OwnershipDescription
import com.welsavo.app.brivetec.entity.ownership.enums.OwnershipStatus
import com.welsavo.app.brivetec.entity.purchase.Order
import ownership.notice.ExpiredStatus
import ownership.notice.OwnershipSourceStatus
import ownership.notice.StatusMessage

class OrderMapper constructor(
    private val resourceProvider: ResourceProvider,
    private val accountId: String
) : OwnershipMapper<Order>() {

    private fun buildOwnership(order: Order): Ownership {
        // The label always uses the unfulfilled text and colors, whatever the order status. Colors
        // become "#" plus the int's hex, e.g. opaque 0xFF112233 gives "#ff112233".
        val label = Label(
            text = resourceProvider.getString(R.string.ownership_label_unfulfilled),
            textColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_17))}",
            bgColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.C_16))}"
        )
        val name = order.productName
        val expireAt = order.expiredTimestampMillis
        val cancelAt = order.cancelledTimestampMillis
        val orderId = order.orderId
        // The order code fills both serialNumber and promotionCode.
        val serialNumber = order.code
        val source = Ownership.Source.getSourceBySourceString(order.source)
        // A non-blank order id marks the deal as SUBSCRIPTION; otherwise it is NOT_APPLICABLE.
        val dealType = if (orderId.isNotBlankText()) {
            Ownership.DealType.SUBSCRIPTION
        } else {
            Ownership.DealType.NOT_APPLICABLE
        }

        return Ownership(
            label,
            name = name,
            expireTimestampMillis = expireAt,
            cancelTimestampMillis = cancelAt,
            orderId = orderId,
            serialNumber = serialNumber,
            source = source,
            dealType = dealType,
            itemId = null,
            productionId = order.productId,
            dealId = null,
            promotionCode = order.code
        )
    }

    /**
     * The checks run in order: unfulfilled is never manageable, and neither is a share-plan member
     * who is not the holder. After that the source decides: a promotion code only with an order
     * id, gift shop never, and Google Play and every other source always.
     */
    private fun isManageable(status: OwnershipStatus, ownership: Ownership, isSharePlanMember: Boolean) = when {
        status == OwnershipStatus.UNFULFILLED -> false
        isSharePlanMember -> false
        else -> when (ownership.source) {
            is Ownership.Source.PromotionCode -> ownership.orderId.isNotBlankText()
            is Ownership.Source.GiftShop -> false
            is Ownership.Source.GooglePlay -> true
            else -> true
        }
    }

    fun toDescription(data: Order): OwnershipDescription {
        val status = OwnershipStatus.from(data.status)
        val ownership = buildOwnership(data)
        val name = ownership.name

        // Promotion code and gift shop share the redeem-code name. Kktv maps to the admin name,
        // and unmatched sources fall back to the kktv name.
        val sourceNameStringId = when (ownership.source) {
            is Ownership.Source.GooglePlay -> R.string.product_source_google_play
            is Ownership.Source.PromotionCode, is Ownership.Source.GiftShop ->
                R.string.product_source_redeem_code
            is Ownership.Source.Kktv -> R.string.product_source_admin
            else -> R.string.product_source_kktv
        }

        val source = resourceProvider.getString(
            R.string.ownership_source_description,
            resourceProvider.getString(sourceNameStringId))

        // Kktv shows no id line at all. Redeem sources show the serial number, which is the order
        // code, and every other source shows the order id.
        val orderId = when (ownership.source) {
            is Ownership.Source.Kktv -> ""
            is Ownership.Source.PromotionCode, is Ownership.Source.GiftShop ->
                resourceProvider.getString(R.string.ownership_serial_number, ownership.serialNumber)
            else -> resourceProvider.getString(R.string.order_id, ownership.orderId)
        }

        // The cancel flag needs a status other than UNFULFILLED and a positive cancel time, so a
        // time of 0 shows nothing.
        val isCancelAtVisible = status != OwnershipStatus.UNFULFILLED && ownership.cancelTimestampMillis > 0
        val sharePlanSummary = data.sharePlanSummary

        // A missing summary or plan, or a person count that is not numeric, counts as 1. So "abc"
        // gives 1 and no share plan, while "2" or more makes it a share plan.
        val isSharePlanVisible = (sharePlanSummary?.plan?.persons?.toIntOrNull() ?: 1) > 1
        // With no summary or holder this compares null to the non-null accountId, so it is false.
        val isSameHolder = sharePlanSummary?.holder?.accountId == accountId
        // The member flag is true for a share plan whose holder is not this account, including one
        // with unknown holder; it blocks management.
        val isManageable = isManageable(status, ownership, isSharePlanVisible && !isSameHolder)

        // Unfulfilled orders show only expiry text. Every other status gets a source-based message
        // built from the order id and both timestamps.
        val statusWrapper: StatusMessage = when (status) {
            OwnershipStatus.UNFULFILLED -> ExpiredStatus(ownership.expireTimestampMillis)
            else -> OwnershipSourceStatus(
                ownership.source,
                ownership.orderId,
                ownership.expireTimestampMillis,
                ownership.cancelTimestampMillis
            )
        }
        val description = statusWrapper.buildMessage(resourceProvider)

        // Share-plan management is offered only when the holder is known and the plan has more
        // than one person.
        val isOrderDetailVisible = sharePlanSummary?.holder != null && isSharePlanVisible

        // Only unfulfilled orders are marked as such.
        return OwnershipDescription(
            ownership,
            title = name,
            voucherContent = "",
            sourceString = source,
            orderIdOrSerialNumberString = orderId,
            dateString = description,
            isCanceled = isCancelAtVisible,
            isManageable = isManageable,
            showSharePlanManagement = isOrderDetailVisible,
            isUnfulfilled = status == OwnershipStatus.UNFULFILLED,
            isSharePlan = isSharePlanVisible
        )
    }
}
