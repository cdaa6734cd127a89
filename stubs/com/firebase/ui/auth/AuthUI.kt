// Stand-in for FirebaseUI Auth's AuthUI (not served); sign-in is not rebuilt: the sign-in intent names an action no screen of the app handles.
package com.firebase.ui.auth

import android.content.Intent

/**
 * Builds the intent that starts the sign-in flow. The intent carries the chosen providers, theme
 * and logo as extras; nothing in the app answers it, so a run that starts it gets no result.
 */
class AuthUI private constructor() {

    /** One sign-in method offered on the sign-in screen. */
    class IdpConfig private constructor(val providerId: String) {

        class PhoneBuilder {
            fun build(): IdpConfig = IdpConfig(PHONE_VERIFICATION_PROVIDER)
        }
    }

    inner class SignInIntentBuilder {
        private var providers: List<IdpConfig> = emptyList()
        private var theme: Int = 0
        private var logo: Int = NO_LOGO
        private var smartLockEnabled: Boolean = true

        fun setIsSmartLockEnabled(enabled: Boolean): SignInIntentBuilder = apply { smartLockEnabled = enabled }

        fun setAvailableProviders(idpConfigs: List<IdpConfig>): SignInIntentBuilder = apply { providers = idpConfigs }

        fun setTheme(theme: Int): SignInIntentBuilder = apply { this.theme = theme }

        fun setLogo(logo: Int): SignInIntentBuilder = apply { this.logo = logo }

        fun build(): Intent = Intent(ACTION_SIGN_IN)
            .putExtra(EXTRA_PROVIDERS, providers.map { it.providerId }.toTypedArray())
            .putExtra(EXTRA_THEME, theme)
            .putExtra(EXTRA_LOGO, logo)
            .putExtra(EXTRA_SMART_LOCK, smartLockEnabled)
    }

    fun createSignInIntentBuilder(): SignInIntentBuilder = SignInIntentBuilder()

    companion object {
        const val PHONE_VERIFICATION_PROVIDER = "phone"
        const val NO_LOGO = -1
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN"
        const val EXTRA_PROVIDERS = "providers"
        const val EXTRA_THEME = "theme"
        const val EXTRA_LOGO = "logo"
        const val EXTRA_SMART_LOCK = "smart_lock"

        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = instance
    }
}
