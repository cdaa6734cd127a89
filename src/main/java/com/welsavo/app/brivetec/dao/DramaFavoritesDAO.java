/*
 * A Drama favorites DAO keyed by Integer that adds nothing beyond its constructors, which forward
 * unchanged to BaseDAO, so all its behaviour is the inherited OrFail and ORMLite methods. It is
 * marked deprecated, so the compiler warns wherever it is still referenced.
 */
package com.welsavo.app.brivetec.dao;

import com.welsavo.app.brivetec.model.DramaFavorites;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * 後來將 Favorite 的狀態統一在 Drama Table 作控制
 * 所以此類別就不需要使用
 */
@Deprecated
public class DramaFavoritesDAO extends BaseDAO<DramaFavorites, Integer> implements  DramaFavoritesDAOInterface{


    // **************************************************************
    // constructors
    // **************************************************************
    public DramaFavoritesDAO(Class<DramaFavorites> dataClass) throws SQLException {
        super(dataClass);
    }

    public DramaFavoritesDAO(ConnectionSource connectionSource,
                             Class<DramaFavorites> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public DramaFavoritesDAO(ConnectionSource connectionSource,
                             DatabaseTableConfig<DramaFavorites> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
