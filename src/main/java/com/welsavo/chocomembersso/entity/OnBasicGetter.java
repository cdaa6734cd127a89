/*
 * Package-private read contract for basic member data, implemented by ChocoProfile: contact
 * details, account credentials, Facebook links, profile display fields and the subscription, plus
 * reset to clear them all.
 */
package com.welsavo.chocomembersso.entity;

import com.welsavo.chocomembersso.api.model.Subscription;

/**
 * 基本取得會員資料
 */
interface OnBasicGetter {
    void reset();

    String getPhone();

    String getEmail();

    String getAccountId();

    String getLicence();

    String getScope();

    String getAccessToken();

    String getRefreshToken();

    boolean isFacebookBinding();

    String getBirthday();

    boolean isAppNoAds();

    int getGender();

    String getFacebookAccessToken();

    String getFacebookId();

    String getFacebookEmail();

    String getUserName();

    String getHeaderPic();

    Subscription getSubscription();
}
