package com.welsavo.app.brivetec.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welsavo.app.brivetec.model.Drama;
import com.welsavo.app.brivetec.model.DramaHistory;
import com.welsavo.app.brivetec.model.DramaPhotos;

import java.sql.SQLException;

/**
 * The ORMLite database behind DAOFactory: the Drama, DramaPhotos and DramaHistory tables, and the
 * transaction calls DAOFactory passes on.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "brivetec_orm.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {Drama.class, DramaPhotos.class, DramaHistory.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Empties every table; the tables themselves stay.
     */
    public void eraseAllData(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.clearTable(connectionSource, table);
            }
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void commitTransaction() {
        SQLiteDatabase database = getWritableDatabase();
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void rollbackTransaction() {
        getWritableDatabase().endTransaction();
    }
}
