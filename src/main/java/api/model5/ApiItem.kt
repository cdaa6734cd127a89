/*
 * Gson-mapped, Java-serializable models for an item from the API, with its display metadata and
 * the offers sold under it. ApiOffer in turn points back to an ApiItem. Every constructor
 * parameter has a default, so Kotlin generates a no-argument constructor and keys missing from the
 * JSON keep those defaults. An explicit JSON null still yields null.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiItem(
    @SerializedName("id") @Expose val id: Int? = 0,
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("isTvod") @Expose val isTvod: Boolean? = null,
    @SerializedName("metadata") @Expose val metadata: Metadata? = null,
    @SerializedName("package") @Expose val pkg: ApiPackage? = null,
    @SerializedName("offers") @Expose val offers: List<ApiOffer>? = emptyList()
) : Serializable {
    data class Metadata(
        @SerializedName("priceText") @Expose val priceText: String? = null,
        @SerializedName("previousPriceText") @Expose val previousPriceText: String? = null,
        @SerializedName("posterUrl") @Expose val posterUrl: String? = null,
        @SerializedName("description") @Expose val description: String? = null,
        @SerializedName("descHtml") @Expose val descHtml: String? = null,
        @SerializedName("promote") @Expose val promote: Boolean? = false,
        @SerializedName("promoteText") @Expose val promoteText: String? = null,
        @SerializedName("limitedText") @Expose val limitedText: String? = null,
        @SerializedName("lineItemsHtml") @Expose val lineItemsHtml: List<String>? = emptyList(),
        @SerializedName("memoItemsHtml") @Expose val memoItemsHtml: List<String>? = emptyList(),
    ) : Serializable
}
