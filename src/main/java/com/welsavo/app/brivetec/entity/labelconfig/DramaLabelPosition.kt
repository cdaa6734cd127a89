/*
 * Enumerates three label corners, each carrying the string key used to look it up.
 */
package com.welsavo.app.brivetec.entity.labelconfig

enum class DramaLabelPosition(val configKey: String) {
    TOP_LEFT("topLeft"),
    TOP_RIGHT("topRight"),
    BOTTOM_LEFT("bottomLeft"),
    ;

    fun toConfigKey() = configKey

    companion object {
        /**
         * Compares keys ignoring case, so "TOPLEFT" yields TOP_LEFT; an unmatched string returns
         * null.
         */
        fun fromString(value: String): DramaLabelPosition? =
            entries.firstOrNull { it.configKey.equals(value, ignoreCase = true) }
    }
}
