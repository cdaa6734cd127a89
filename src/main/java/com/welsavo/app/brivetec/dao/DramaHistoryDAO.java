/*
 * Reads and trims the locally stored drama viewing history through ORMLite, using the query
 * helpers of BaseDAO. Lookups filter on drama_id and the episode columns, and most of them sort by
 * updatedAt with the newest first. Each method catches SQLException, logs it and falls back to
 * null, a count of zero or zero deletions. Trimming counts the rows and selects the oldest ones
 * beyond a cap of 30. It deletes each selected row's file on disk and then deletes the rows.
 */
package com.welsavo.app.brivetec.dao;

import android.util.Log;

import com.welsavo.app.brivetec.util.ErrorLogger;
import com.welsavo.app.brivetec.model.DramaHistory;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class DramaHistoryDAO extends BaseDAO<DramaHistory, Integer>
		implements DramaHistoryDAOInterface{

	private final static String TAG = DramaHistoryDAO.class.getSimpleName();

	/**
	 * Upper limit on kept history rows. deleteDramaHistoryToKeepQuantitative removes every row
	 * beyond it, starting with the oldest.
	 */
	private static final long QUANTITATIVE_NUM = 30;

	public DramaHistoryDAO(Class<DramaHistory> dataClass) throws SQLException {
		super(dataClass);
	}

	public DramaHistoryDAO(ConnectionSource connectionSource,
			Class<DramaHistory> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public DramaHistoryDAO(ConnectionSource connectionSource,
			DatabaseTableConfig<DramaHistory> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Returns the most recently updated history row for one drama. It returns null when nothing
	 * matches or the query fails. Sorting descending on updatedAt makes element 0 the newest row;
	 * the whole match list is loaded and only that first element is kept.
	 */
	@Override
	public DramaHistory fetchDramaHistoryByRecent(String dramaId) {
        Log.v(TAG, "fetchDramaHistoryByRecent()");

        List<DramaHistory> dramaHistoryList = null;

        try {
        	QueryBuilder<DramaHistory, Integer> queryBuilder = queryBuilder();
        	queryBuilder.orderBy("updatedAt", false)
        			.where()
        			.eq("drama_id", dramaId);
        	
            PreparedQuery<DramaHistory> preparedQuery = queryBuilder.prepare();
            dramaHistoryList = queryOrFail(preparedQuery);

        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }

        return dramaHistoryList != null && dramaHistoryList.size() > 0 ? dramaHistoryList.get(0) : null;
	}

	/**
	 * Finds the row for one exact drama, episode and part. The three conditions are ANDed, so
	 * ("abc", 3, 1) matches only rows with drama_id "abc", episode_num 3 and episode_part_num 1.
	 * If several rows match, the first one the database returns wins. It returns null on no match
	 * or on error.
	 */
	@Override
	public DramaHistory getDramaHistory(String dramaId, int episodeNum, int subEpisodeNum) {
        Log.v(TAG, "getDramaHistory()");

        List<DramaHistory> dramaHistoryList = null;

        try {
        	QueryBuilder<DramaHistory, Integer> queryBuilder = queryBuilder();
        	queryBuilder.where()
        			.eq("drama_id", dramaId).and()
        			.eq("episode_num", episodeNum).and()
        			.eq("episode_part_num", subEpisodeNum);
        	
            PreparedQuery<DramaHistory> preparedQuery = queryBuilder.prepare();
            dramaHistoryList = queryOrFail(preparedQuery);

        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }

        return dramaHistoryList != null && dramaHistoryList.size() > 0 ? dramaHistoryList.get(0) : null;	
	}

	/**
	 * Counts every history row with a COUNT query. It returns 0 on error, which callers cannot
	 * tell apart from an empty table.
	 */
	@Override
	public long getDramaHistorySize() {
        long count = 0;
        try {
        	QueryBuilder<DramaHistory, Integer> queryBuilder = queryBuilder();
        	count = queryBuilder.countOf();        	
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }

        return count;		
	}

	/**
	 * Returns every row, newest update first. If the query throws, it returns null rather than an
	 * empty list.
	 */
	@Override
	public List<DramaHistory> getDramaHistoryList() {
        Log.v(TAG, "getDramaHistory()");

        List<DramaHistory> dramaHistoryList = null;
        try {
        	QueryBuilder<DramaHistory, Integer> queryBuilder = queryBuilder();
        	queryBuilder.orderBy("updatedAt", false);
        	
        	PreparedQuery<DramaHistory> preparedQuery = queryBuilder.prepare();
        	dramaHistoryList = queryOrFail(preparedQuery);
        	
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        
        return dramaHistoryList;
	}

	/**
	 * Returns at most size rows, grouped so that each drama_id appears once and ordered by
	 * updatedAt descending. The limit counts groups, so size 5 yields at most five distinct
	 * dramas. It returns null on failure.
	 */
	@Override
	public List<DramaHistory> getDramaHistoryListBySize(int size) {
		Log.v(TAG, "getDramaHistoryListBySize()");

		List<DramaHistory> dramaHistoryList = null;
        try {
        	QueryBuilder<DramaHistory, Integer> queryBuilder = queryBuilder();
        	queryBuilder.orderBy("updatedAt", false);
        	queryBuilder.limit((long) size);
        	queryBuilder.groupBy("drama_id");
        	
        	PreparedQuery<DramaHistory> preparedQuery = queryBuilder.prepare();
        	dramaHistoryList = queryOrFail(preparedQuery);
        	
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        
        return dramaHistoryList;
	}

	/**
	 * Deletes the rows whose objectId column equals the argument and returns how many went. It
	 * returns 0 on no match or error. Unlike the trimming path, it leaves any file on disk in
	 * place.
	 */
	@Override
	public int deleteDramaHistoryByObjectId(int objectId) {
        Log.v(TAG, "deleteDramaHistoryByObjectId()");
        int deleteNum = 0;
        try {
        	DeleteBuilder<DramaHistory, Integer> deleteBuilder = deleteBuilder();
        	deleteBuilder.where()
        			.eq("objectId", objectId);
        	deleteNum = deleteBuilder.delete();
        } catch (SQLException e) {
            ErrorLogger.log(TAG, e);
        }
        return deleteNum;
	}

	/**
	 * Keeps the table at QUANTITATIVE_NUM rows. With 45 rows, 45 - 30 = 15 rows are taken in
	 * ascending updatedAt order, so the oldest go first. Their files are removed, then the rows
	 * themselves. At 30 rows or fewer nothing is touched and 0 is returned. On SQLException the
	 * stack trace is printed and 0 is returned.
	 */
	@Override
	public int deleteDramaHistoryToKeepQuantitative() {
		Log.v(TAG, "deleteDramaHistoryToKeepQuantitative()");
		
		int deleteCount = 0;
		
		try {
			long currentHistoryCount = getDramaHistorySize();
			if (getDramaHistorySize() > QUANTITATIVE_NUM) {

				QueryBuilder<DramaHistory, Integer> queryBuilder = queryBuilder();
				queryBuilder.orderBy("updatedAt", true);
				queryBuilder.limit(currentHistoryCount - QUANTITATIVE_NUM);

				PreparedQuery<DramaHistory> preparedQuery = queryBuilder.prepare();
				List<DramaHistory> deleteList = queryOrFail(preparedQuery);
				
				// Files are removed while their paths are still available from the loaded rows. If
				// the following row delete throws, those files are already gone.
				deleteInternalStorage(deleteList);
				
				deleteCount = deleteOrFail(deleteList);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return deleteCount;
	}
	
	/**
	 * Deletes the file at each entry's getFilePath and skips entries whose path is null or empty.
	 * The boolean result of File.delete is not checked, so a file that is already missing passes
	 * without notice. A null or empty list returns at once.
	 */
	private void deleteInternalStorage(List<DramaHistory> deleteList){
		if (deleteList == null || deleteList.size() == 0) {
			return;
		}
		
		for (int i = 0, len = deleteList.size(); i < len; i++) {
			DramaHistory dh = deleteList.get(i);
			
			if(dh.getFilePath() == null || dh.getFilePath().isEmpty()){
				continue;
			}
			
			File file = new File(dh.getFilePath());
			file.delete();
		}
	}

}
