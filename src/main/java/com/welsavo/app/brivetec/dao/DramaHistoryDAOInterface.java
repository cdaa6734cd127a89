/*
 * Contract for the drama history store. It covers lookups by drama and episode, counting, listing
 * newest first or one row per drama up to a size, and deleting by objectId or down to a fixed
 * count.
 */
package com.welsavo.app.brivetec.dao;

import com.welsavo.app.brivetec.model.DramaHistory;

import java.util.List;

public interface DramaHistoryDAOInterface extends BaseDAOInterface<DramaHistory, Integer>{

	public DramaHistory fetchDramaHistoryByRecent(String dramaId);

	public DramaHistory getDramaHistory(String dramaId, int episodeNum, int subEpisodeNum);

	public long getDramaHistorySize();

	public List<DramaHistory> getDramaHistoryList();

	public List<DramaHistory> getDramaHistoryListBySize(int size);

	public int deleteDramaHistoryByObjectId(int objectId);
	
	public int deleteDramaHistoryToKeepQuantitative();
}
