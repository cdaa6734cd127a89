/*
 * Groups a device name with a drama name and id, all nullable.
 */
package com.welsavo.app.brivetec.entity.zentarel

data class ZentaRelDevice(
        val deviceName: String?,
        val dramaName: String?,
        val dramaId: String?
)
