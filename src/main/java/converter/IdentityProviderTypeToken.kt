/*
 * Subclass that keeps List<UserIdentityProvider> as a runtime Type for Gson's fromJson.
 */
package converter

import app.billing2.UserIdentityProvider
import com.google.gson.reflect.TypeToken

internal class IdentityProviderTypeToken : TypeToken<List<UserIdentityProvider>>()
