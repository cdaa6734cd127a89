package com.welsavo.app.brivetec.entity;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply under a {@link CommentMainMessage}, in the same shape: its id from "_id", its messages and
 * its author.
 */
public class CommentReplyMessage implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @Expose
    private List<CommentMessage> message;
    @Expose
    private CommentUserProfile userProfile;

    public String getId() {
        return id;
    }

    public List<CommentMessage> getMessage() {
        return message;
    }

    public CommentUserProfile getUserProfile() {
        return userProfile;
    }
}
