/*
 * Maps one row of the DramaHistory table through ORMLite, with DramaHistoryDAO as its DAO class: a
 * drama's id and name, an episode and part number, a playback position and duration, a link, a
 * file path and created and updated dates. The nested COLUMN class holds the column names that
 * most field annotations use, so other code can name the same columns. Each field is a plain
 * property with nothing derived. Nothing here fills in dates, so callers set them, while ORMLite
 * assigns objectId on insert.
 */
package com.welsavo.app.brivetec.model;

import com.welsavo.app.brivetec.dao.DramaHistoryDAO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
@DatabaseTable(daoClass = DramaHistoryDAO.class, tableName = DramaHistory.TABLE_NAME)
public class DramaHistory implements Serializable {

    /* Database Columns */
    public class          COLUMN {
        /**
         * drama_id, objectId and createdAt are not listed here; their columns are named by
         * literals on the fields, so a query on them must spell those names out.
         */
        public static final String    UPDATED_DATE = "updatedAt";
        public static final String    DURATION     = "duration";
        public static final String    NAME         = "name";
        public static final String    EPISODE_NUM      = "episode_num";
        public static final String    EPISODE_PART_NUM = "episode_part_num";
        public static final String    CURRENT_POSITION = "current_position";
        public static final String    LINK         = "link";
        public static final String    FILE_PATH         = "file_path";
    }


    /* Database Info */
    public static final String        TABLE_NAME   = "DramaHistory";


    /* Properties */
    @DatabaseField(columnName = "objectId", generatedId = true)
    private int                       objectId;

    @DatabaseField(columnName = "drama_id")
    private String                    dramaId;

    @DatabaseField(columnName = DramaHistory.COLUMN.NAME)
    private String                    dramaName;

    @DatabaseField(columnName = DramaHistory.COLUMN.LINK)
    private String                    link;

    @DatabaseField(columnName = DramaHistory.COLUMN.EPISODE_NUM)
    private int                       episodeNum;

    @DatabaseField(columnName = DramaHistory.COLUMN.EPISODE_PART_NUM)
    private int                       episodePartNum;

    /**
     * Stored as a whole number; nothing in this class converts it, so the unit is whatever the
     * code that writes it uses.
     */
    @DatabaseField(columnName = DramaHistory.COLUMN.CURRENT_POSITION)
    private int                       currentPosition;

    @DatabaseField(columnName = DramaHistory.COLUMN.DURATION)
    private int                       duration;

    /**
     * Neither date is filled in by this class, so a row inserted without setUpdatedAt or
     * setCreatedAt stores null in that column.
     */
    @DatabaseField(columnName = DramaHistory.COLUMN.UPDATED_DATE)
    private Date                      updatedAt;

    @DatabaseField(columnName = "createdAt")
    private Date                      createdAt;

    @DatabaseField(columnName = DramaHistory.COLUMN.FILE_PATH)
    private String                    filePath;


    // Getters
    public String getDramaId() {
        return dramaId;
    }
    public String getDramaName() {
        return dramaName;
    }
    public String getLink() {
        return link;
    }
    public int getEpisodeNum() {
        return episodeNum;
    }
    public int getEpisodePartNum() {
        return episodePartNum;
    }
    public int getCurrentPosition() {
        return currentPosition;
    }
    public Date getUpdatedAt() {
        return updatedAt;
    }
    public Date getCreatedAt() {
        return createdAt;
    }
    public int getObjectId() {
        return objectId;
    }
    public int getDuration() {
        return duration;
    }

    // Setters
    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }
    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }
    public void setEpisodePartNum(int episodePartNum) {
        this.episodePartNum = episodePartNum;
    }
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    /**
     * objectId is a generated id: ORMLite fills it when the row is created and uses it to find the
     * row on update or delete, so changing it points this object at a different row.
     */
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFilePath() {
        return filePath;
    }
}
