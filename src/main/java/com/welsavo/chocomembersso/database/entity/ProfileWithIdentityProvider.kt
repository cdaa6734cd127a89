package com.welsavo.chocomembersso.database.entity

import androidx.room.Relation

/**
 * Wrapper Entity For Access Relational Table
 */
class ProfileWithIdentityProvider : AccountProfile() {

    /**
     * Room fills this list with IdentityProvider rows whose user_id equals this profile's
     * AccountId column.
     */
    @Relation(parentColumn = "AccountId", entityColumn = "user_id")
    var identityProviders: List<IdentityProvider>? = null

}
