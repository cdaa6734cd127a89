/*
 * Keeps UserSubscription as a Type for Gson's fromJson in SubscriptionConverter.
 */
package converter

import app.billing2.UserSubscription
import com.google.gson.reflect.TypeToken

internal class SubscriptionTypeToken : TypeToken<UserSubscription>()
