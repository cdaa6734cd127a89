package com.welsavo.chocomembersso;

import android.content.Context;

import com.welsavo.chocomembersso.database.entity.AccountActivate;
import com.welsavo.chocomembersso.database.entity.AccountProfile;
import com.welsavo.chocomembersso.retrofit.ChocoMemberService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The member sign-in module's entry: its context and the member server's API (ChocoMemberService),
 * on the HTTP client and member database that ChocoMemberSSORefactor.initialize was given.
 */
public class MemberSdk {

    /** The member server; ChocoMemberService's paths start at its root. */
    private static final String MEMBER_HOST = "https://member.streaming-service.example";

    private static final MemberSdk INSTANCE = new MemberSdk();

    private ChocoMemberService service;

    public static MemberSdk getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ChocoMemberSSORefactor.getInstance().getContext();
    }

    public synchronized ChocoMemberService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(MEMBER_HOST)
                    .client(ChocoMemberSSORefactor.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ChocoMemberService.class);
        }
        return service;
    }

    /**
     * Keeps a sign-in: the member's tokens and, when given, profile replace those stored in the
     * member database (on the calling thread).
     */
    public void saveLogin(com.welsavo.chocomembersso.entity.AccountActivate activate,
                          com.welsavo.chocomembersso.entity.AccountProfile profile) {
        AccountActivate row = new AccountActivate();
        row.setAccountId(activate.getAccountId());
        row.setAccess_token(activate.getAccess_token());
        row.setRefresh_token(activate.getRefresh_token());
        row.setLicence(activate.getLicence());
        row.setScope(activate.getScope());
        row.setFbBinding(activate.isFbBinding());
        ChocoMemberSSORefactor sso = ChocoMemberSSORefactor.getInstance();
        sso.getUserDb().accountActivateDao().deleteAll();
        sso.getUserDb().accountActivateDao().insert(row);
        // the profile cache that isLogin reads follows the stored sign-in
        com.welsavo.chocomembersso.entity.ChocoProfile cache = sso.getChocoProfileDBCache();
        if (cache != null) cache.setAccountActivate(row);
        if (profile != null) {
            AccountProfile profileRow = new AccountProfile();
            profileRow.setAccountId(profile.getAccountId());
            profileRow.setName(profile.getName());
            profileRow.setEmail(profile.getEmail());
            profileRow.setAppNoAds(profile.isAppNoAds());
            sso.getUserDb().accountProfileDao().deleteAll();
            sso.getUserDb().accountProfileDao().insert(profileRow);
            if (cache != null) cache.setAccountProfile(profileRow);
        }
    }
}
