package com.welsavo.chocomembersso.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavo.chocomembersso.ChocoMemberSSORefactor;
import com.welsavo.chocomembersso.MemberSdk;

/**
 * The sign-in module's own preferences (ChocoMemberSSORefactor.LEGACY_PREF_NAME, whose keys, such
 * as "fbBinding", the start-up migration moves into the member database).
 */
public class Preferences {

    private static final Preferences INSTANCE = new Preferences();

    public static Preferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return MemberSdk.getInstance().getContext()
                .getSharedPreferences(ChocoMemberSSORefactor.LEGACY_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}
