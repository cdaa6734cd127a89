package com.welsavo.chocomembersso;

import android.content.Context;

import com.welsavo.chocomembersso.database.entity.AccountActivate;
import com.welsavo.chocomembersso.database.entity.AccountProfile;
import com.welsavo.chocomembersso.entity.BindFacebook;
import com.welsavo.chocomembersso.entity.CheckSocial;
import com.welsavo.chocomembersso.entity.UnBindFacebook;
import com.welsavo.chocomembersso.model.MemberData;
import com.welsavo.chocomembersso.retrofit.ChocoMemberService;
import com.welsavo.chocomembersso.storage.Preferences;
import com.google.gson.JsonObject;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The member sign-in module's entry: its context and the member server's API (ChocoMemberService),
 * on the HTTP client and member database that ChocoMemberSSORefactor.initialize was given, and the
 * host's callback, which hears how a sign-in screen ended. The requests run on the IO scheduler.
 */
public class MemberSdk {

    /** The member server; ChocoMemberService's paths start at its root. */
    private static final String MEMBER_HOST = "https://member.streaming-service.example";

    private static final MemberSdk INSTANCE = new MemberSdk();

    /** Hears how a sign-in screen ended. */
    public interface Callback {
        void onSuccess(MemberData memberData);

        void onFailure();

        void onCancel();
    }

    /** The callback until the host gives its own: it logs the outcome. */
    private static final Callback LOGGING_CALLBACK = new Callback() {
        @Override
        public void onSuccess(MemberData memberData) {
            Log.d("MemberSdk", "sign-in succeeded");
        }

        @Override
        public void onFailure() {
            Log.d("MemberSdk", "sign-in failed");
        }

        @Override
        public void onCancel() {
            Log.d("MemberSdk", "sign-in cancelled");
        }
    };

    private ChocoMemberService service;

    private Callback callback = LOGGING_CALLBACK;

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

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback != null ? callback : LOGGING_CALLBACK;
    }

    public boolean isLoggedIn() {
        return ChocoMemberSSORefactor.getInstance().isLogin();
    }

    /** Whether Facebook is bound to the member ("fbBinding", as the sign-in screen keeps it). */
    public boolean isFacebookBound() {
        return Preferences.getInstance().getBoolean("fbBinding", false);
    }

    /** The app's key at the member server: the tree gives none, so the app's package name stands for it. */
    public String getAppKey() {
        return getContext().getPackageName();
    }

    public Observable<Response<com.welsavo.chocomembersso.entity.AccountActivate>> loginWithChocoMember(String email, String password) {
        return getService().loginWithChocoMember(body("email", email, "password", password)).subscribeOn(Schedulers.io());
    }

    public Observable<Response<com.welsavo.chocomembersso.entity.AccountProfile>> accountProfile(String accessToken) {
        return getService().accountProfile(accessToken, "application/json", System.getProperty("http.agent"), getAppKey())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response<CheckSocial>> checkSocial(String partnerId, String facebookToken, String fields) {
        return getService().checkSocial(body("facebook_id", partnerId, "facebook_token", facebookToken, "fields", fields))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response<com.welsavo.chocomembersso.entity.AccountActivate>> loginWithFacebook(String partnerId, String facebookToken, String fields) {
        return getService().loginWithFacebook(body("facebook_id", partnerId, "facebook_token", facebookToken, "fields", fields))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response<BindFacebook>> bindFacebook(String appKey, String partnerId, String facebookToken, String fields) {
        return getService().bindFacebook(body("appKey", appKey, "facebook_id", partnerId, "facebook_token", facebookToken, "fields", fields),
                memberAccessToken()).subscribeOn(Schedulers.io());
    }

    public Observable<Response<UnBindFacebook>> unbindFacebook(String appKey, String partnerId, String facebookToken, String fields) {
        return getService().unBindFacebook(body("appKey", appKey, "facebook_id", partnerId, "facebook_token", facebookToken, "fields", fields),
                memberAccessToken()).subscribeOn(Schedulers.io());
    }

    private String memberAccessToken() {
        com.welsavo.chocomembersso.entity.ChocoProfile profile = ChocoMemberSSORefactor.getInstance().getChocoProfileDBCache();
        return profile != null ? profile.getAccessToken() : "";
    }

    /** A JSON body of the given names and values. */
    private static RequestBody body(String... namesAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            json.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return RequestBody.create(json.toString(), MediaType.get("application/json"));
    }
}
