/*
 * Holds one entry of a comment's message list as parsed by Gson: plain text, an attachment string,
 * a creation time and the encrypted form of the text.
 */
package com.welsavo.app.brivetec.entity;

import java.io.Serializable;
import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentMessage implements Serializable{
    @Expose
    private String content;
    @Expose
    private String attach;
    /**
     * The JSON value is turned into a Date by whatever date handling the Gson instance uses.
     */
    @Expose
    private Date createAt;
    // Encrypted message text as delivered in the "message" field
    @SerializedName("message")
    private String messageEncryption;


    public String getAttach() {
        return attach;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public String getMessageEncryption() {
        return messageEncryption;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

}
