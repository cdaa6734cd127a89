/*
 * Defines the app's Room database over four account-related tables and exposes one DAO getter for
 * each. Callers never construct it directly; Room builds the `ChocoMemberDatabase_Impl` subclass,
 * which supplies the schema and lazily creates these DAOs.
 */
package com.welsavo.chocomembersso.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.welsavo.chocomembersso.converter.DatabaseConverters;
import app.account.AccountActivateDao;
import app.account.AccountProfileDao;
import com.welsavo.chocomembersso.database.dao.IdentityProviderDao;
import app.account.LatestLoginWayDao;
import com.welsavo.chocomembersso.database.entity.AccountActivate;
import com.welsavo.chocomembersso.database.entity.AccountProfile;
import com.welsavo.chocomembersso.database.entity.IdentityProvider;
import com.welsavo.chocomembersso.database.entity.LatestLoginWay;

/**
 * The version must rise whenever an entity's columns or indices change, and `DatabaseConverters`
 * maps field types SQLite cannot store directly.
 */
@Database(entities = {AccountActivate.class, AccountProfile.class, LatestLoginWay.class, IdentityProvider.class},
        version = 4)
@TypeConverters(DatabaseConverters.class)
public abstract class ChocoMemberDatabase extends RoomDatabase {

    public abstract AccountActivateDao accountActivateDao();

    public abstract AccountProfileDao accountProfileDao();

    public abstract LatestLoginWayDao latestLoginWayDao();

    public abstract IdentityProviderDao identityProviderDao();
}
