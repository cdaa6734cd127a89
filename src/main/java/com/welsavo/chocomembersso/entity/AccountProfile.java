package com.welsavo.chocomembersso.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The member's profile as the member server gives it (/account/profile).
 */
public class AccountProfile {

    @SerializedName("AccountId")
    private String accountId;
    private String name;
    private String email;
    private boolean isAppNoAds;

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAppNoAds() {
        return isAppNoAds;
    }
}
