/*
 * Converts nullable API purchase models into non-null entities: items, offers, packages, package
 * groups, payment gateways and offer change rules. Ids and names are required, so a null value
 * fails `!!` and a blank name fails `require`, and either way the call throws. Optional fields
 * fall back to empty strings, empty lists, `false` or `Date(0)`. Nested lists are built one
 * element at a time, and a child that throws is logged and left out, so the parent still succeeds.
 * The `with*` flags stop the recursion between linked types: an item's package is built without
 * items, and an offer's item is built without offers.
 */
package com.welsavo.app.brivetec.entity.purchase

import app.logging.Logger
import api.model5.ApiItem
import api.model5.ApiOffer
import api.model5.ApiOfferChangeRule
import api.model5.ApiPackage
import api.model5.ApiPackageGroup
import api.model5.ApiPaymentGateway
import support.colorOrDefault
import support.webUrlOrNull
import java.util.Date

class PurchaseEntitiesTransformer {

    companion object {

        @JvmField
        val TAG = this::class.java.simpleName

        /**
         * Builds an Item with optional nested package and offers. A null id or name throws
         * NullPointerException, and a blank name throws IllegalArgumentException. When an item is
         * built inside a package loop, that loop catches these exceptions.
         */
        @JvmStatic
        fun transformApiItem(apiItem: ApiItem,
                             withPackage: Boolean = true,
                             withOffers: Boolean = true): Item {
            val apiMetadata = apiItem.metadata
            return Item(id = apiItem.id!!,
                    name = apiItem.name!!.also {
                        require(it.isNotBlank()) { "ApiItem name should not be empty" }
                    },
                    isTvod = apiItem.isTvod ?: false,
                    priceText = apiMetadata?.priceText ?: "",
                    previousPriceText = apiMetadata?.previousPriceText ?: "",
                    posterUrl = webUrlOrNull(apiMetadata?.posterUrl) {
                        Logger.d(TAG, "ApiPackage metadata channelGroupUrl is not http url: $it")
                    } ?: "",
                    description = apiMetadata?.description ?: "",
                    descHtml = apiMetadata?.descHtml ?: "",
                    promote = apiMetadata?.promote ?: false,
                    promoteText = apiMetadata?.promoteText ?: "",
                    limitedText = apiMetadata?.limitedText ?: "",
                    lineItemsHtml = apiMetadata?.lineItemsHtml ?: listOf(),
                    memoItemsHtml = apiMetadata?.memoItemsHtml ?: listOf(),
                    pkg = apiItem.pkg?.takeIf { withPackage }?.let {
                        // Passing `withItems = false` keeps the package from rebuilding items that
                        // would each build this package again. Its package groups are still built,
                        // but they do not include their packages.
                        transformApiPackage(it, withItems = false)
                    },
                    offers = mutableListOf<Offer>().apply {
                        // Offers are built with `withItem = false` so they do not point back to
                        // this item. An offer that throws is skipped, so this list can be shorter
                        // than `apiItem.offers`.
                        if (withOffers) {
                            apiItem.offers?.forEach { offer ->
                                try {
                                    add(transformApiOffer(offer, false))
                                } catch (e: Exception) {
                                    Logger.e(TAG, "transformApiOffer fail, please check it.", e)
                                }
                            }
                        }
                    }
            )
        }

        /**
         * Builds an Offer. Id, name and sku are required, and a blank name or sku throws. The
         * item, gateway and change rules are optional.
         */
        @JvmStatic
        fun transformApiOffer(apiOffer: ApiOffer,
                              withItem: Boolean = true): Offer {
            val apiMetadata = apiOffer.metadata
            return Offer(id = apiOffer.id!!,
                    name = apiOffer.name!!.also {
                        require(it.isNotBlank()) { "ApiOffer name should not be empty" }
                    },
                    sku = apiOffer.sku!!.also {
                        require(it.isNotBlank()) { "ApiOffer sku should not be empty" }
                    },
                    squareThumbUrl = webUrlOrNull(apiOffer.squareThumbUrl) {
                        Logger.d(TAG, "ApiOffer squareThumbUrl is not http url: $it")
                    } ?: "",
                    productId = apiOffer.sku ?: "",
                    startedAt = apiOffer.startedAt ?: Date(0),
                    expiredAt = apiOffer.expiredAt ?: Date(0),
                    priceText = apiMetadata?.priceText ?: "",
                    previousPriceText = apiMetadata?.previousPriceText ?: "",
                    descHtml = apiMetadata?.descHtml ?: "",
                    memoHtml = apiMetadata?.memoHtml ?: "",
                    lineItemsHtml = mutableListOf<String>().apply {
                        // Unlike Item and Package, offer line items drop null and blank entries.
                        // For example, `["a", null, " "]` becomes `["a"]`.
                        apiMetadata?.lineItemsHtml?.forEach {
                            if (it != null && it.isNotBlank()) {
                                add(it)
                            }
                        }
                    },
                    item = apiOffer.item?.let {
                        // The linked item is built with `withOffers = false`, which stops the
                        // offer → item → offers cycle. That item still gets its package.
                        if (withItem) transformApiItem(it, withOffers = false) else null
                    },
                    paymentGateway = apiOffer.paymentGateway?.let { apiPaymentGateway ->
                        try {
                            // A gateway that fails to convert becomes null instead of failing the
                            // whole offer.
                            transformApiPaymentGateway(apiPaymentGateway, false)
                        } catch (e: Exception) {
                            Logger.e(TAG, "ApiOffer paymentGateway is not valid", e)
                            null
                        }
                    },
                    changeRules = mutableListOf<OfferChangeRule>().apply {
                        // A change rule that throws is logged and skipped, so the offer keeps only
                        // the rules that converted.
                        apiOffer.changeRules?.forEach { changeRule ->
                            try {
                                add(transformApiOfferChangeRule(changeRule))
                            } catch (e: Exception) {
                                Logger.e(TAG, "transformApiOfferChangeRule fail, please check it.", e)
                            }
                        }
                    }
            )
        }

        @JvmStatic
        fun transformApiOfferChangeRule(apiOfferChangeRule: ApiOfferChangeRule): OfferChangeRule {
            // All three fields are required. A null in any of them throws, and the calling offer's
            // loop catches it.
            return OfferChangeRule(id = apiOfferChangeRule.id!!,
                    dstOfferId = apiOfferChangeRule.dstOfferId!!,
                    mode = apiOfferChangeRule.mode!!)
        }

        /**
         * Builds a Package with optional nested groups and items. Id and a non-blank name are
         * required.
         */
        @JvmStatic
        fun transformApiPackage(apiPackage: ApiPackage,
                                withPackageGroups: Boolean = true,
                                withItems: Boolean = true): Package {
            val apiMetadata = apiPackage.metadata
            // Package groups are transformed but not handed to the package
            val packageGroups = mutableListOf<PackageGroup>().apply {
                // Groups are built with `withPackages = false`, so each group does not rebuild its
                // packages.
                if (withPackageGroups) {
                    apiPackage.packageGroups?.forEach { packageGroup ->
                        try {
                            add(transformApiPackageGroup(packageGroup, false))
                        } catch (e: Exception) {
                            Logger.e(TAG, "transformApiPackageGroup fail, please check it.", e)
                        }
                    }
                }
            }
            return Package(id = apiPackage.id!!,
                    name = apiPackage.name!!.also {
                        require(it.isNotBlank()) { "ApiPackage name should not be empty" }
                    },
                    type = apiPackage.type ?: "",
                    description = apiPackage.description ?: "",
                    thumbUrl = webUrlOrNull(apiPackage.thumbUrl) {
                        Logger.d(TAG, "ApiPackage thumbUrl is not http url: ${apiPackage.thumbUrl}")
                    } ?: "",
                    priceText = apiMetadata?.priceText ?: "",
                    previousPriceText = apiMetadata?.previousPriceText ?: "",
                    channelGroupUrl = webUrlOrNull(apiMetadata?.channelGroupUrl) {
                        Logger.d(TAG, "ApiPackage metadata channelGroupUrl is not http url: $it")
                    } ?: "",
                    lineItemsHtml = apiMetadata?.lineItemsHtml ?: listOf(),
                    memoItemsHtml = apiMetadata?.memoItemsHtml ?: listOf(),
                    channelIds = mutableListOf<Int>().apply {
                        // channelIds holds at most one entry, taken from metadata channelId.
                        // Missing metadata or a missing channelId gives an empty list.
                        apiMetadata?.channelId?.let {
                            add(it.toInt())
                        }
                    },
                    items = mutableListOf<Item>().apply {
                        if (withItems) {
                            apiPackage.items?.forEach { item ->
                                try {
                                    // The positional `false` binds to `withPackage`, so each item
                                    // skips rebuilding this package but still builds its offers.
                                    // An item that throws is left out.
                                    add(transformApiItem(item, false))
                                } catch (e: Exception) {
                                    Logger.e(TAG, "transformApiItem fail, please check it.", e)
                                }
                            }
                        }
                    }
            )
        }

        /**
         * Builds a PackageGroup. The color falls back to `PackageGroup.DEFAULT_COLOR` through
         * `colorOrDefault`, and that fallback is logged as a warning.
         */
        @JvmStatic
        fun transformApiPackageGroup(apiPackageGroup: ApiPackageGroup,
                                     withPackages: Boolean = true): PackageGroup {
            val apiMetadata = apiPackageGroup.metadata
            return PackageGroup(id = apiPackageGroup.id!!,
                    name = apiPackageGroup.name!!.also {
                        require(it.isNotBlank()) { "ApiPackageGroup name should not be empty" }
                    },
                    colorString = apiMetadata?.color.colorOrDefault(PackageGroup.DEFAULT_COLOR) { color ->
                        Logger.w(TAG, "metadata color is not valid: $color")
                    },
                    packages = mutableListOf<Package>().apply {
                        // Packages are built with `withPackageGroups = false` to avoid the group →
                        // package → groups cycle. Each package still builds its items.
                        if (withPackages) {
                            apiPackageGroup.packages?.forEach { apiPackage ->
                                try {
                                    add(transformApiPackage(apiPackage, false))
                                } catch (e: Exception) {
                                    Logger.e(TAG, "transformApiPackage fail, please check it.", e)
                                }
                            }
                        }
                    }
            )
        }

        /**
         * Builds a PaymentGateway from the id, a non-blank name and a code. A missing code becomes
         * an empty string.
         */
        @JvmStatic
        fun transformApiPaymentGateway(apiPaymentGateway: ApiPaymentGateway,
                                       withOffers: Boolean = true): PaymentGateway {
            return PaymentGateway(id = apiPaymentGateway.id!!,
                    name = apiPaymentGateway.name!!.also {
                        require(it.isNotBlank()) { "ApiPaymentGateway name should not be empty" }
                    },
                    code = apiPaymentGateway.code ?: "")
        }

    }

}
