/*
 * Keeps List<Ownership2<*>> as a runtime Type so Gson builds Ownership2 entries.
 */
package converter

import app.billing2.Ownership2
import com.google.gson.reflect.TypeToken

internal class OwnershipTypeToken : TypeToken<List<Ownership2<*>>>()
