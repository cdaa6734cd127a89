/*
 * Pairs an Ownership with its display strings and flags, each flag defaulting to false.
 */
package com.welsavo.app.brivetec.entity.ownership

/**
 * Only dateClickableString is a nullable var, so it may be set after construction.
 */
data class OwnershipDescription(
    val ownership: Ownership,
    val title: String,
    val voucherContent: String,
    val sourceString: String,
    val orderIdOrSerialNumberString: String,
    val dateString: String,
    val isCanceled: Boolean = false,
    val isManageable: Boolean = false,
    var dateClickableString: String? = null,
    val showSharePlanManagement: Boolean = false,
    val isUnfulfilled: Boolean = false,
    val isSharePlan: Boolean = false
)
