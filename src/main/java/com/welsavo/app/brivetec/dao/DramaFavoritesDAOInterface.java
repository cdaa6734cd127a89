package com.welsavo.app.brivetec.dao;

import com.welsavo.app.brivetec.model.DramaFavorites;

/**
 * 後來將 Favorite 的狀態統一在 Drama Table 作控制
 * 所以此類別就不需要使用
 */
@Deprecated
public interface DramaFavoritesDAOInterface extends BaseDAOInterface<DramaFavorites, Integer> {

}
