// Stands in for com.android.billingclient.api.Purchase of the Play Billing library (left out of pom.xml, see
// BillingClient.kt): a purchase as the store reports it, read from its JSON (orderId, packageName, productIds,
// purchaseToken, purchaseState, acknowledged) and the store's signature of that JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {

    private val json = JSONObject(originalJson)

    val products: List<String>
        get() = json.optJSONArray("productIds")?.let { ids -> List(ids.length()) { ids.getString(it) } } ?: emptyList()

    val purchaseToken: String get() = json.optString("purchaseToken")

    val orderId: String? get() = if (json.has("orderId")) json.getString("orderId") else null

    val packageName: String get() = json.optString("packageName")

    val purchaseState: Int get() = json.optInt("purchaseState")

    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")

    override fun toString() = "Purchase($originalJson)"
}
