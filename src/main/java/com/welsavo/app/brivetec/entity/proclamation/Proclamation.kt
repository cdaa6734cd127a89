/*
 * Holds one proclamation read from JSON under same-named keys; the home and FAQ display flags
 * default to true when omitted in Kotlin constructor calls.
 */
package com.welsavo.app.brivetec.entity.proclamation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Proclamation(
    @SerializedName("id") @Expose val id: String,
    @SerializedName("title") @Expose val title: String,
    @SerializedName("embedUrl") @Expose val embedUrl: String,
    @SerializedName("homeDisplay") @Expose val homeDisplay: Boolean = true,
    @SerializedName("faqDisplay") @Expose val faqDisplay: Boolean = true
): Serializable
