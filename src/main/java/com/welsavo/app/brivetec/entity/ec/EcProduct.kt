/*
 * Serializable product record whose title, price, thumbnail URL and link are all plain strings.
 */
package com.welsavo.app.brivetec.entity.ec

import java.io.Serializable

data class EcProduct(
        val title: String,
        val price: String,
        val thumbUrl: String,
        val link: String
) : Serializable
