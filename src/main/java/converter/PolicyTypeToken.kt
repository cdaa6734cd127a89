/*
 * Keeps List<ApiSourceInfoSubs> as a runtime Type for Gson's fromJson in PolicyConverter.
 */
package converter

import api.model4.ApiSourceInfoSubs
import com.google.gson.reflect.TypeToken

internal class PolicyTypeToken : TypeToken<List<ApiSourceInfoSubs>>()
