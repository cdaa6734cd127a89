package com.welsavo.app.brivetec.entity;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The author of a comment or reply as the older comment payload gives it.
 */
public class CommentUserProfile implements Serializable {

    @SerializedName("userId")
    @Expose
    private String userId;
    @Expose
    private String name;
    @Expose
    private String photo;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
