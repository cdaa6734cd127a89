/*
 * Looks up stored drama photo rows through ORMLite, either by drama_id or by actor name. Both
 * queries load every matching row and return the first one. They return null when nothing matches
 * or when an SQLException is caught and logged.
 */
package com.welsavo.app.brivetec.dao;

import android.util.Log;

import com.welsavo.app.brivetec.util.ErrorLogger;
import com.welsavo.app.brivetec.model.DramaPhotos;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class DramaPhotosDAO extends BaseDAO<DramaPhotos, Integer>
		implements DramaPhotosDAOInterface{

    private final static String TAG = DramaPhotosDAO.class.getSimpleName();
    
	public DramaPhotosDAO(Class<DramaPhotos> dataClass) throws SQLException {
		super(dataClass);
	}

	public DramaPhotosDAO(ConnectionSource connectionSource,
                          Class<DramaPhotos> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public DramaPhotosDAO(ConnectionSource connectionSource,
                          DatabaseTableConfig<DramaPhotos> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Returns the first photo row whose drama_id equals the argument. The query sets no order, so
	 * when several rows match, the caller gets whichever one the database lists first.
	 */
	@Override
	public DramaPhotos fetchDramaPhotoById(String dramaId) {
		Log.v(TAG, "getDramaByIdFromDatabase()");

        List<DramaPhotos> dramaPhotosList = null;
        
        try {
        	QueryBuilder<DramaPhotos, Integer> queryBuilder = queryBuilder();
        	queryBuilder.where()
        			.eq("drama_id", dramaId);
            PreparedQuery<DramaPhotos> preparedQuery = queryBuilder.prepare();
            dramaPhotosList = queryOrFail(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }

        return dramaPhotosList != null && dramaPhotosList.size() > 0 ? dramaPhotosList.get(0) : null;
	}

	/**
	 * Uses the same pattern keyed on the actor column. The match is plain equality, so the name
	 * must be passed exactly as stored.
	 */
	@Override
	public DramaPhotos fetchActorPhoto(String name) {
        List<DramaPhotos> dramaPhotosList = null;
        
        try {
        	QueryBuilder<DramaPhotos, Integer> queryBuilder = queryBuilder();
        	queryBuilder.where()
        			.eq("actor", name);
            PreparedQuery<DramaPhotos> preparedQuery = queryBuilder.prepare();
            dramaPhotosList = queryOrFail(preparedQuery);
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return dramaPhotosList != null && dramaPhotosList.size() > 0 ? dramaPhotosList.get(0) : null;
	}
}
