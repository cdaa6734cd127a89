package com.welsavo.app.brivetec.dao;

import com.welsavo.app.brivetec.model.Drama;

import java.util.List;

public interface DramaDAOInterface extends BaseDAOInterface<Drama, Integer> {

    /**
     * 依據 drama id 取出一部戲劇
     * @param dramaId 戲劇 id
     * @return
     */
    public Drama getDramaById(final String dramaId);

    /**
     * Dramas whose favorite flag is set on the Drama table itself.
     */
    public List<Drama> fetchMyFavoriteDrama();

}
