package com.welsavo.app.brivetec.oauth

/**
 * KK request params for launching the KKTV OAuth API
 *
 * @property appId app id for the KKTV OAuth
 * @property title title for WebView
 * @constructor Create to keep KKTV OAuth params
 */
data class KkAuthParams(
    val appId: String,
    val title: String?,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and
     * copy() resets it to false.
     */
    var enabled = false

    /**
     * Builder for [KkAuthParams]
     */
    class Builder {
        private var appId: String? = null
        private var title: String? = null
        private var enabled = false

        /**
         * Set KKTV app id
         *
         * @param appId KKTV app id
         * @return [Builder]
         */
        fun setAppId(appId: String) = apply {
            this.appId = appId
        }

        /**
         * Set KK environment
         *
         * @param enable TRUE for Staging, FALSE for Production
         * @return [Builder]
         */
        fun setEnabled(enable: Boolean) = apply {
            this.enabled = enable
        }

        /**
         * Set title for [KkAuthActivity]
         *
         * @param title title for [KkAuthActivity]
         * @return [Builder]
         */
        fun setTitle(title: String?) = apply {
            this.title = title
        }

        /**
         * Build KKTV OAuth params
         *
         * @return [KkAuthParams]
         */
        fun build(): KkAuthParams {
            val safeClientId = appId
            // A blank appId is rejected here, while the activity rejects only a missing one.
            if (safeClientId.isNullOrBlank()) {
                throw IllegalStateException("appId is required")
            }

            return KkAuthParams(
                appId = safeClientId,
                title = title,
            ).apply {
                // Set after construction because enabled is not a constructor parameter.
                enabled = this@Builder.enabled
            }
        }
    }
}
