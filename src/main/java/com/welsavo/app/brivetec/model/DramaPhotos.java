package com.welsavo.app.brivetec.model;

import com.welsavo.app.brivetec.dao.DramaPhotosDAO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A photo row kept for a drama or an actor; DramaPhotosDAO looks rows up by drama_id or by actor.
 */
@DatabaseTable(tableName = DramaPhotos.TABLE_NAME, daoClass = DramaPhotosDAO.class)
public class DramaPhotos implements Serializable {

    public static final String TABLE_NAME = "DramaPhotos";

    public class COLUMN {
        public static final String DRAMA_ID = "drama_id";
        public static final String ACTOR = "actor";
    }

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = COLUMN.DRAMA_ID)
    private String dramaId;

    @DatabaseField(columnName = COLUMN.ACTOR)
    private String actor;

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }
}
