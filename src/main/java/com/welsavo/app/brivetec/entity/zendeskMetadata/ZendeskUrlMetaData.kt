/*
 * Immutable bundle of app, device, network and user strings; every field is required and non-null,
 * and data-class equality compares all of them.
 */
package com.welsavo.app.brivetec.entity.zendeskMetadata

data class ZendeskUrlMetaData(
    val app: String,
    val browser: String,
    val connection: String,
    val country: String,
    val carrier: String,
    val device: String,
    val email: String,
    val instance_id: String,
    val member_id: String,
    val name: String,
    val os: String,
    val version: String,
    val svod: String,
    val socialType: String,
)
