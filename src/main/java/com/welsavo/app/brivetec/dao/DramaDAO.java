/*
 * A Drama DAO that adds two lookups on top of BaseDAO: one drama by its drama_id column value and
 * the list of dramas flagged as favorites. Both build a WHERE clause with the query builder,
 * prepare it and run it through the inherited queryOrFail. Neither throws; failures are logged and
 * null is returned.
 */
package com.welsavo.app.brivetec.dao;

import android.util.Log;

import com.welsavo.app.brivetec.util.ErrorLogger;
import com.welsavo.app.brivetec.model.Drama;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class DramaDAO extends BaseDAO<Drama, Integer> implements DramaDAOInterface {
    private static final String TAG = DramaDAO.class.getSimpleName();

    // **************************************************************
    // constructors
    // **************************************************************
    public DramaDAO(Class<Drama> dataClass) throws SQLException {
        super(dataClass);
    }

    public DramaDAO(ConnectionSource connectionSource,
                    Class<Drama> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public DramaDAO(ConnectionSource connectionSource,
                    DatabaseTableConfig<Drama> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    // **************************************************************
    // Override Method
    // **************************************************************

    @Override
    public Drama getDramaById(final String dramaId) {
        Drama result = null;

        Log.v(TAG, "getDramaByIdFromDatabase()");

        List<Drama> drama = null;

        try {
            QueryBuilder<Drama, Integer> queryBuilder = queryBuilder();
            Where<Drama, Integer> where = queryBuilder.where();
            where.eq("drama_id", dramaId);

            PreparedQuery<Drama> preparedQuery = queryBuilder.prepare();
            // queryOrFail already catches failures of the query itself, so the catch below only
            // sees errors from building or preparing it.
            drama = queryOrFail(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }

        // The first match is returned; with no match or on failure the result is null, as in both
        // cases drama is null or empty.
        if (drama != null && drama.size() > 0) {
            result = drama.get(0);
        }

        return result;
    }

    @Override
    public List<Drama> fetchMyFavoriteDrama() {
        // Null means a failure was logged; an empty list means no drama is marked as a favorite.
        List<Drama> result = null;
        try {
            QueryBuilder<Drama, Integer> queryBuilder = queryBuilder();
            Where<Drama, Integer>        where        = queryBuilder.where();
            where.eq("is_favorite", true);
            
            PreparedQuery<Drama> preparedQuery = queryBuilder.prepare();
            result = queryOrFail(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        
        return result;
    }

}
