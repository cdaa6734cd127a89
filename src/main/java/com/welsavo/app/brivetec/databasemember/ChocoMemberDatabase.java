/*
 * Abstract Room database that declares the three member-account DAO accessors; a concrete subclass
 * supplies the tables and the DAO instances.
 */
package com.welsavo.app.brivetec.databasemember;

import androidx.room.RoomDatabase;

import app.account.AccountActivateDao;
import app.account.AccountProfileDao;
import app.account.LatestLoginWayDao;

/**
 * 此class會囊括會員相關的資料結構與操作方法
 */
@Deprecated
public abstract class ChocoMemberDatabase extends RoomDatabase {

    public abstract AccountActivateDao accountActivateDao();

    public abstract AccountProfileDao accountProfileDao();

    public abstract LatestLoginWayDao latestLoginWayDao();
}
