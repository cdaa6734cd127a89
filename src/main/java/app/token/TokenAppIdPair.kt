/*
 * Holds an access token string with its application id as a serializable value whose equality and
 * hash cover both fields. On serialization, writeReplace writes a SerializedTokenAppIdPair in its
 * place. That class's readResolve rebuilds a TokenAppIdPair through the main constructor, so the
 * empty-token rule runs again when the value is read.
 */
package app.token

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import java.io.ObjectStreamException
import java.io.Serializable

/**
 * Pairs an access token string with an application id; an empty token string is stored as null.
 * Serialized through [SerializedTokenAppIdPair].
 */
class TokenAppIdPair(accessTokenString: String?, applicationId: String) : Serializable {
    val applicationId: String
    val accessTokenString: String?

    constructor(accessToken: AccessToken) : this(accessToken.token, FacebookSdk.getApplicationId())

    init {
        this.applicationId = applicationId
        this.accessTokenString = if (Utility.isNullOrEmpty(accessTokenString)) null else accessTokenString
    }

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any = SerializedTokenAppIdPair(this.accessTokenString, this.applicationId)

    override fun equals(other: Any?): Boolean {
        if (other !is TokenAppIdPair) {
            return false
        }
        return Utility.areObjectsEqual(other.accessTokenString, accessTokenString) &&
                Utility.areObjectsEqual(other.applicationId, applicationId)
    }

    override fun hashCode(): Int {
        // A null token contributes 0, so in that case the hash is just the application id's hash;
        // pairs with equal fields get equal hashes, because equals compares the same two fields.
        return (if (accessTokenString == null) 0 else accessTokenString.hashCode()) xor applicationId.hashCode()
    }

    class SerializedTokenAppIdPair(
        private val accessTokenString: String?,
        private val appId: String
    ) : Serializable {

        @Throws(ObjectStreamException::class)
        private fun readResolve(): Any = TokenAppIdPair(accessTokenString, appId)

        companion object SerializedTokenAppIdPairCompanion {
            // Fixes the version id of the proxy's serialized form, so changing it stops earlier
            // written data from being read.
            private const val serialVersionUID = -2488473066578201069L
        }
    }

    companion object TokenAppIdPairCompanion {
        private const val serialVersionUID = 1L
    }
}
