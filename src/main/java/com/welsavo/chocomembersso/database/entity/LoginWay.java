/*
 * Int codes for the login way, from 0 for none up to 4 for LINE; source retention keeps the
 * annotation only in source.
 */
package com.welsavo.chocomembersso.database.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用來儲存前次從登入頁登入的方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginWay {
    int NOTHING = 0;
    int MAIL = 1;
    int FACEBOOK_LOGIN = 2;
    int FACEBOOK_ACCOUNT_KIT = 3;
    int LINE = 4;
}
