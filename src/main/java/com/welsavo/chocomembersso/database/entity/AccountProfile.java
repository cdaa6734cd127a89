package com.welsavo.chocomembersso.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.welsavo.chocomembersso.api.model.Subscription;

/**
 * 會員資料 entity: the member's profile, with the subscription kept in the same row under
 * columns prefixed "subscription".
 */
@Entity(tableName = "AccountProfile")
public class AccountProfile {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "AccountId")
    private String accountId;

    private String name;

    private int gender;

    private String birthday;

    private String email;

    // the column is NOT NULL: a profile that does not say is not verified
    private Boolean emailVerified = false;

    private String phone;

    private String profilePicture;

    private boolean isAppNoAds;

    private String fbId;

    @Embedded(prefix = "subscription")
    private Subscription subscription;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public boolean isAppNoAds() {
        return isAppNoAds;
    }

    public void setAppNoAds(boolean appNoAds) {
        isAppNoAds = appNoAds;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
