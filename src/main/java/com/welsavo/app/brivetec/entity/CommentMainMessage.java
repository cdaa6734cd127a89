/*
 * Holds one top-level comment record that Gson maps to and from JSON, with its replies, message
 * entries and poster profile as nested objects. Keys come from @SerializedName where it is given,
 * so "_id" fills id; otherwise the field name is the key, so reply, message and userProfile read
 * keys of the same name. setAll overwrites every field from another instance, so a freshly parsed
 * copy can update an object that is already held elsewhere.
 */
package com.welsavo.app.brivetec.entity;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Java serialization of an instance also writes the nested lists and profile, so their element
 * types must be Serializable too, or writeObject fails.
 */
public class CommentMainMessage implements Serializable{

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("LanguageId")
    @Expose
    private int languageId;
    @Expose
    private List<CommentReplyMessage> reply;
    @SerializedName("dramaId")
    @Expose
    private int dramaId;
    @SerializedName("AppId")
    @Expose
    private String appId;
    @Expose
    private List<CommentMessage> message;
    @SerializedName("status")
    @Expose
    private String status;


    @SerializedName("type")
    @Expose
    private String type;

    /**
     * A JSON record without a "pin" key leaves this at false.
     */
    @SerializedName("pin")
    @Expose
    private boolean pin;

    @Expose
    private CommentUserProfile userProfile;

    public String getAppId() {
        return appId;
    }

    public int getDramaId() {
        return dramaId;
    }

    public String getId() {
        return id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public List<CommentMessage> getMessage() {
        return message;
    }

    public List<CommentReplyMessage> getReply() {
        return reply;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public CommentUserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isPin() {
        return pin;
    }

    /**
     * Copies references, not contents: afterwards both objects share the same reply and message
     * lists and the same profile, so changing one list changes what the other sees. A null
     * argument throws NullPointerException at the first getter call.
     */
    public void setAll(CommentMainMessage message) {
        setId(message.getId());
        setLanguageId(message.getLanguageId());
        setReply(message.getReply());
        setDramaId(message.getDramaId());
        setAppId(message.getAppId());
        setMessage(message.getMessage());
        setStatus(message.getStatus());
        setType(message.getType());
        setUserProfile(message.getUserProfile());
        setPin(message.isPin());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setMessage(List<CommentMessage> message) {
        this.message = message;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public void setReply(List<CommentReplyMessage> reply) {
        this.reply = reply;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserProfile(CommentUserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
