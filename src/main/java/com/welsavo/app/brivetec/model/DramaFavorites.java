/*
 * Deprecated ORMLite mapping for the Favorites table, handled by DramaFavoritesDAO. Each row has a
 * generated id and a createdAt date. With eager = true on dramaList, ORMLite loads the related
 * Drama rows whenever a favorites row is read. The class declares no accessors.
 */
package com.welsavo.app.brivetec.model;

import com.welsavo.app.brivetec.dao.DramaFavoritesDAO;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@Deprecated
@DatabaseTable(tableName = "Favorites", daoClass = DramaFavoritesDAO.class)
public class DramaFavorites {

	public static final String FAVORITES = "favorites";
	
	public class COLUMN {
	    public static final String DRAMA_ID = "drama_id";	    
	    public static final String CREATE_TIME = "createdAt";
	}
	
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = COLUMN.CREATE_TIME)
	private Date date;
	
	@ForeignCollectionField(eager = true)
	private ForeignCollection<Drama> dramaList;
	
}
