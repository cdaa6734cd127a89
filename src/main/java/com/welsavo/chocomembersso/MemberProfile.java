package com.welsavo.chocomembersso;

import com.welsavo.chocomembersso.entity.AccountActivate;

/**
 * The member of the sign-in in progress: the Facebook user's id (partner id), token and profile
 * fields, and the member server's activation once signed in.
 */
public class MemberProfile {

    private static final MemberProfile INSTANCE = new MemberProfile();

    private String id;
    private String facebookToken;
    private String name;
    private String pictureUrl;
    private String coverUrl;
    private String email;
    private String birthday;
    private int gender = -1;
    private AccountActivate accountActivate;

    public static MemberProfile getInstance() {
        return INSTANCE;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The Facebook user's id, the member server's partner id. */
    public String getPartnerId() {
        return id;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /** The Facebook token the member server checks. */
    public String getAccessToken() {
        return facebookToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** 1 male, 0 female, -1 not given. */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAccountActivate(AccountActivate accountActivate) {
        this.accountActivate = accountActivate;
    }

    public AccountActivate getAccountActivate() {
        return accountActivate;
    }
}
