/*
 * Holds the purchases passed to billing callbacks; the list is empty by default.
 */
package app.billing

import com.android.billingclient.api.Purchase

data class PurchaseStatus (
  val purchases: List<Purchase> = mutableListOf<Purchase>(),
){
}
