/*
 * Declares the Room database as an abstract RoomDatabase subclass with eight abstract DAO getters,
 * which the generated implementation supplies.
 */
package com.welsavo.app.brivetec.database

import androidx.room.RoomDatabase
import app.dao.DramaConfigDao
import app.dao.FavoriteDramaDao
import app.dao.OfflineDownloadDao
import app.dao.ReplaceableDao
import app.dao.TrackDao
import app.dao.UserCredentialDao
import app.dao.UserProfileDao
import app.dao.WatchRecordDao

/**
 * 房間,資料庫
 */
abstract class BriveTecDatabase : RoomDatabase() {
    /**
     * The empty companion object gives companion extension functions a receiver on
     * BriveTecDatabase.
     */
    companion object {}

    /**
     * Property names do not match their DAO types; for example, episodeDao returns ReplaceableDao
     * and historyDao returns OfflineDownloadDao, so callers should go by the type.
     */
    abstract val episodeDao: ReplaceableDao
    abstract val favoriteDao: FavoriteDramaDao
    abstract val searchDao: TrackDao
    abstract val downloadDao: DramaConfigDao
    abstract val progressDao: UserCredentialDao
    abstract val profileDao: UserProfileDao
    abstract val subscriptionDao: WatchRecordDao
    abstract val historyDao: OfflineDownloadDao
}
