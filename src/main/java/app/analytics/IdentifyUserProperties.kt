/*
 * Builds an identify payload whose user properties are a map from snake_case keys to the given
 * values. Construction does all the work: the init block sets the event type, then passes the
 * property map to setUserProperties, both inherited from BaseVersionInfo. The chocomember ID and
 * membership are always present, while each optional argument is added only when it is non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

/**
 * Only chocomemberId and membership are required; each other parameter defaults to null and then
 * leaves its key out of the map entirely.
 */
class IdentifyUserProperties(
    chocomemberId: String,
    membership: String,
    // 選填
    revenue: Double? = null,
    accountSocialMapsProvider: Array<String>? = null,
    billingHistory: String? = null,
    birthday: String? = null,
    everTransaction: String? = null,
    firstSubscriptionDate: String? = null,
    gender: String? = null,
    isLineIdBounded: Boolean? = null,
    isShareplanMember: String? = null,
    isSubscription: Boolean? = null,
    kktvMemberId: String? = null,
    lastPlayDate: String? = null,
    paymentType: String? = null,
    planId: String? = null,
    planName: String? = null,
    planSeats: String? = null,
    planSeatsOccupied: String? = null,
    sharePlanHolderId: String? = null,
    signedUpDate: String? = null,
    subscribeStatus: String? = null,
    subscriptionExpiryDate: String? = null,
    subscriptionTerm: String? = null,
    totalPlayCount: Double? = null,
    vipAccessMethod: String? = null
) : BaseVersionInfo() {

    /**
     * The map holds mixed value types (Double, Array<String>, Boolean, String), and listOfNotNull
     * drops every null pair before toMap builds it in list order. For example, chocomemberId "a",
     * membership "vip" and gender "f" give {chocomember_id=a, gender=f, membership=vip}. The
     * revenue key is the literal "$revenue", since the dollar sign is escaped.
     */
    init {
        // The event type is the wire name of the Identify operation rather than the enum constant
        // itself.
        setEventType(IdentifyOperation.Identify.wireName)

        // Optional properties are only included when they are set
        setUserProperties(
            listOfNotNull(
                revenue?.let { "\$revenue" to it },
                accountSocialMapsProvider?.let { "account_social_maps_provider" to it },
                billingHistory?.let { "billing_history" to it },
                birthday?.let { "birthday" to it },
                "chocomember_id" to chocomemberId,
                everTransaction?.let { "ever_transaction" to it },
                firstSubscriptionDate?.let { "first_subscription_date" to it },
                gender?.let { "gender" to it },
                isLineIdBounded?.let { "is_line_id_bounded" to it },
                isShareplanMember?.let { "is_shareplan_member" to it },
                isSubscription?.let { "is_subscription" to it },
                kktvMemberId?.let { "kktv_member_id" to it },
                lastPlayDate?.let { "last_play_date" to it },
                "membership" to membership,
                paymentType?.let { "payment_type" to it },
                planId?.let { "plan_id" to it },
                planName?.let { "plan_name" to it },
                planSeats?.let { "plan_seats" to it },
                planSeatsOccupied?.let { "plan_seats_occupied" to it },
                sharePlanHolderId?.let { "share_plan_holder_id" to it },
                signedUpDate?.let { "signed_up_date" to it },
                subscribeStatus?.let { "subscribe_status" to it },
                subscriptionExpiryDate?.let { "subscription_expiry_date" to it },
                subscriptionTerm?.let { "subscription_term" to it },
                totalPlayCount?.let { "total_play_count" to it },
                vipAccessMethod?.let { "vip_access_method" to it }
            ).toMap()
        )
    }
}
