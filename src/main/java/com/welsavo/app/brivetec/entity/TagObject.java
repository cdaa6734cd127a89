/*
 * Plain tag model holding a title, count, creation date, id, and flags for creator, like and hot.
 * TagGroup reads isCreator and writes isHot and iconRes.
 */
package com.welsavo.app.brivetec.entity;

import com.welsavo.app.brivetec.R;

import java.util.Date;

public class TagObject {

    private String title;
    private int count;
    private Date createdAt;
    private int id;
    private boolean isCreator;
    private boolean isLike;
    /**
     * Starts false and changes only through setHot, which TagGroup.reFresh calls.
     */
    private boolean isHot = false;
    /**
     * This default icon stays until a TagGroup getter replaces it with ic_normal or ic_popular.
     */
    private int     iconRes = R.drawable.ic_nomessage;

    public void setIconRes(int iconRes){
        this.iconRes = iconRes;
    }

    public int getIconRes(){
        return iconRes;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setCreatedAt(Date createdAt){
        this.createdAt = createdAt;
    }

    /**
     * The setter names drop the is prefix that the fields and boolean getters use.
     */
    public void setCreator(boolean creator){
        isCreator = creator;
    }

    public void setLike(boolean like){
        isLike = like;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public int getCount(){
        return count;
    }

    public int getId(){
        return id;
    }

    public Date getCreatedAt(){
        return createdAt;
    }

    public String getTitle(){
        return title;
    }

    public boolean isCreator(){
        return isCreator;
    }

    public boolean isLike(){
        return isLike;
    }

    public void setHot(boolean isHot){
        this.isHot = isHot;
    }

    public boolean isHot(){
        return isHot;
    }


}
