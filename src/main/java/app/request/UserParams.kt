package app.request

import app.network.interceptor.AdditionalParamsInterceptor
import app.platform.UserProfile

/**
 * User params (user info).
 *    A. Member ID, when one is set.
 */
class UserParams(userInfoProvider: UserProfile) : AdditionalParamsInterceptor(object : ArrayList<Pair<String, String?>>() {
    init {
        // chocomember_id is added only when name is non-null at construction.
        userInfoProvider.getName()?.let { add(Pair("chocomember_id", it)) }
    }
})
