/*
 * Combines a stored AccountProfile and AccountActivate with an in-memory Facebook access token,
 * and answers OnBasicGetter queries from them. Each getter checks whether its backing record is
 * set; if it is not, the getter returns a default (empty string, false, 0 or null) instead of
 * throwing, and otherwise it delegates to the record. The two record setters return this so calls
 * can be chained. reset returns the object to the empty state, after which every record-backed
 * getter gives its default again.
 */
package com.welsavo.chocomembersso.entity;

import com.welsavo.chocomembersso.api.model.Subscription;
import com.welsavo.chocomembersso.database.entity.AccountActivate;
import com.welsavo.chocomembersso.database.entity.AccountProfile;

/**
 * the entity object for welsavo profile information
 */

public class ChocoProfile implements OnBasicGetter {

    /**
     * Source of phone, email, birthday, name, picture, gender, the ads flag, the Facebook id and
     * the subscription.
     */
    private AccountProfile accountProfile;
    /**
     * Source of account id, licence, scope, both tokens and the Facebook binding flag.
     */
    private AccountActivate accountActivate;
    /**
     * Kept in neither entity; it starts null, so getFacebookAccessToken returns null until set,
     * but returns "" after reset.
     */
    private String facebookAccessToken;

    public ChocoProfile() {
    }

    /**
     * A null argument is skipped, which leaves that field null so its getters fall back to their
     * defaults.
     */
    public ChocoProfile(AccountProfile profileEntity, AccountActivate activateEntity) {
        if (profileEntity != null) {
            setAccountProfile(profileEntity);
        }
        if (activateEntity != null) {
            setAccountActivate(activateEntity);
        }
    }

    public ChocoProfile setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }

    public ChocoProfile setAccountActivate(AccountActivate accountActivate) {
        this.accountActivate = accountActivate;
        return this;
    }

    public AccountActivate getAccountActivate() {
        return accountActivate;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    @Override
    public void reset() {
        this.accountActivate = null;
        this.accountProfile = null;
        // Set to an empty string rather than null, unlike the two records.
        this.facebookAccessToken = "";
    }

    @Override
    public String getPhone() {
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getPhone();
    }

    @Override
    public String getEmail() {
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getEmail();
    }

    @Override
    public String getAccountId() {
        if (accountActivate == null) {
            return "";
        }
        return accountActivate.getAccountId();
    }

    @Override
    public String getLicence() {
        if (accountActivate == null) {
            return "";
        }
        return accountActivate.getLicence();
    }

    @Override
    public String getScope() {
        if (accountActivate == null) {
            return "";
        }
        return accountActivate.getScope();
    }

    @Override
    public String getAccessToken() {
        if (accountActivate == null) {
            return "";
        }
        return accountActivate.getAccess_token();
    }

    @Override
    public String getRefreshToken() {
        if (accountActivate == null) {
            return "";
        }
        return accountActivate.getRefresh_token();
    }

    @Override
    public boolean isFacebookBinding() {
        if (accountActivate == null) {
            return false;
        }
        return accountActivate.isFbBinding();
    }

    @Override
    public String getBirthday() {
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getBirthday();
    }

    @Override
    public boolean isAppNoAds() {
        if (accountProfile == null) {
            return false;
        }
        return accountProfile.isAppNoAds();
    }

    @Override
    public int getGender() {
        if (accountProfile == null) {
            // 0 is also the code that getGenderString maps to "female", so this return value alone
            // cannot tell a missing profile from that gender.
            return 0;
        }
        return accountProfile.getGender();
    }

    /**
     * Maps the profile's gender code to text: 0 gives "female", 1 gives "male", and any other code
     * or a missing profile gives "".
     */
    public String getGenderString() {
        if (accountProfile == null) {
            return "";
        }
        String gender = "";
        switch (accountProfile.getGender()) {
            case 0:
                gender = "female";
                break;
            case 1:
                gender = "male";
                break;
        }
        return gender;
    }

    @Override
    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    @Override
    public String getFacebookId() {
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getFbId();
    }

    @Override
    public String getFacebookEmail() {
        // Returns the same profile email that getEmail returns.
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getEmail();
    }

    @Override
    public String getUserName() {
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getName();
    }

    @Override
    public String getHeaderPic() {
        if (accountProfile == null) {
            return "";
        }
        return accountProfile.getProfilePicture();
    }

    @Override
    public Subscription getSubscription() {
        if (accountProfile == null) {
            // Returns null rather than a default object when no profile is set, so callers must
            // check for null.
            return null;
        }
        return accountProfile.getSubscription();
    }
}
