/*
 * Lets Room store a list of UserIdentityProvider as one JSON text column and read it back, using a
 * single Gson held by the converter.
 */
package converter

import androidx.room.TypeConverter
import app.billing2.UserIdentityProvider
import com.google.gson.Gson

class IdentityProviderConverter {

    private val gson = Gson()

    @TypeConverter
    fun toJson3(identityProviders: List<UserIdentityProvider>): String {
        return gson.toJson(identityProviders)
    }

    @TypeConverter
    fun fromJson3(string: String): List<UserIdentityProvider> {
        return gson.fromJson(string, IdentityProviderTypeToken().type)
    }
}
