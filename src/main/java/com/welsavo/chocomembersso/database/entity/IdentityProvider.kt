package com.welsavo.chocomembersso.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Represent user's identity
 * Ex. user login with email account and then login with third party app(ex. Facebook)
 */
@Entity(
    tableName = IdentityProvider.TABLE_NAME,
    indices = [
        Index(value = [
            IdentityProvider.USER_ID,
            IdentityProvider.OAUTH_ID,
            IdentityProvider.PROVIDER], unique = true
        )
    ]
)
/**
 * The unique index on user, OAuth id and provider rejects a second row with the same three values.
 * One user may still link several providers.
 */
data class IdentityProvider(

    /**
     * User Id
     */
    @ColumnInfo(name = USER_ID)
    var userId: String,

    /**
     * Third Part Social Account Id
     */
    @ColumnInfo(name = OAUTH_ID)
    var oauthId: String,

    /**
     * Social Provider such as Facebook, Line...etc
     */
    @ColumnInfo(name = PROVIDER)
    var provider: String,

    /**
     * Social Account Display Name
     */
    @ColumnInfo(name = "display")
    var display: String?
) : Serializable {

    /**
     * Id for room's primary key
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0L

    companion object {
        const val TABLE_NAME = "identity_providers"

        /**
         * These names are both the column names and the unique index keys, so renaming one changes
         * the table schema.
         */
        const val USER_ID = "user_id"
        const val OAUTH_ID = "oauth_id"
        const val PROVIDER = "provider"

        // Social Provider
        const val PROVIDER_FACEBOOK = "facebook"
        /**
         * These values equal the constants in Identity. Keep both lists the same.
         */
        const val PROVIDER_ACCOUNT_KIT = "accountkit"
        const val PROVIDER_LINE = "line"
    }
}
