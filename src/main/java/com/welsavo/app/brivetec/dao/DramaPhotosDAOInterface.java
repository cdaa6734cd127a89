/*
 * Contract for fetching a single drama photo row by drama id or by actor.
 */
package com.welsavo.app.brivetec.dao;

import com.welsavo.app.brivetec.model.DramaPhotos;

public interface DramaPhotosDAOInterface extends BaseDAOInterface<DramaPhotos, Integer>{

	public DramaPhotos fetchDramaPhotoById(String dramaId);
	
	public DramaPhotos fetchActorPhoto(String actor);
}
