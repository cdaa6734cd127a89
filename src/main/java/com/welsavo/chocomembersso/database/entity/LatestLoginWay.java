/*
 * Room entity that remembers the login way last chosen on the login page, stored as an int in a
 * row keyed by 1.
 */
package com.welsavo.chocomembersso.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Entity object for 點選登入的方式
 */
@Entity(tableName = "LatestLoginWay")
public class LatestLoginWay {

    @ColumnInfo(name = "loginWay")
    private int loginWay;

    @PrimaryKey
    private final int id = 1;

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public int getId() {
        return id;
    }

    /**
     * The body is empty, so the key stays 1 whatever value is passed.
     */
    public void setId(int id) {

    }
}
