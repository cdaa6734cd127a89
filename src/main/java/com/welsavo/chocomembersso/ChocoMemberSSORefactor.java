/*
 * Holds the member login state in a singleton that is created without a context and set up later
 * through initialize. initialize first moves legacy SharedPreferences account data into the
 * account activation and profile tables. It then loads both rows on an io thread into a volatile
 * ChocoProfile cache. isLogin reads only that cache, so it reports logged out until the background
 * load finishes. logOutByCleanLocalCache resets the cache and empties both tables.
 */
package com.welsavo.chocomembersso;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.WorkerThread;
import android.util.Log;

import com.welsavo.chocomembersso.api.model.Subscription;
import com.welsavo.app.brivetec.databasemember.ChocoMemberDatabase;
import app.account.AccountActivateDao;
import app.account.AccountProfileDao;
import com.welsavo.chocomembersso.database.entity.AccountActivate;
import com.welsavo.chocomembersso.database.entity.AccountProfile;
import com.welsavo.chocomembersso.database.entity.ProfileWithIdentityProvider;
import com.welsavo.chocomembersso.entity.ChocoProfile;
import com.google.gson.Gson;

import retrofit2.Retrofit;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

/**
 * 讓Member的SSO變成單例，不帶context的singleton
 */
public class ChocoMemberSSORefactor {

    // old pref's key
    public static final String LEGACY_PREF_NAME = "ChocoPreference";
    /**
     * Keys under which the account and profile were stored in LEGACY_PREF_NAME, read once during
     * migration.
     */
    public static final String LEGACY_ACCOUNT_ID = "accountId";
    public static final String LEGACY_ACCESS_TOKEN = "access_token";
    public static final String LEGACY_KEY_FB_BINDING = "fbBinding";
    public static final String LEGACY_LICENCE = "licence";
    public static final String LEGACY_SCOPE = "scope";

    public static final String LEGACY_EMAIL = "email";
    public static final String LEGACY_USER_NAME = "user_name";
    public static final String LEGACY_PHONE = "phone";
    public static final String LEGACY_BIRTHDAY = "birthday";
    public static final String LEGACY_HEADER_PIC = "header_pic";
    public static final String LEGACY_GENDER = "gender";
    public static final String LEGACY_FACEBOOK_ID = "facebook_id";
    public static final String LEGACY_IS_APP_NO_ADS = "isAppNoAds";
    public static final String LEGACY_SUBSCRIPTION = "Subscription";

    private OkHttpClient client;
    private Retrofit retrofit;

    /**
     * volatile, because it is written from an io thread in setUpChocoProfileDBCache and read from
     * other threads.
     */
    private volatile ChocoProfile chocoProfileDBCache;
    private ChocoMemberDatabase userDb;
    private Context context;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private ChocoMemberSSORefactor() {}

    /**
     * Use this singleton method for init the databases from old storage method
     * (from SharedPreference to local DB)
     */
    public void initialize(Context context,
                           OkHttpClient client,
                           ChocoMemberDatabase userDb) {
        // The fields must be set before migration, which reads context and userDb. Migration runs
        // its database queries on the calling thread.
        this.userDb = userDb;
        this.client = client;
        this.context = context;
        // Migration runs before the cache is set up, so the cache load sees any rows just
        // migrated.
        migrateFromSharedPreferenceIntoDatabase();
        setUpChocoProfileDBCache();
    }

    public static ChocoMemberSSORefactor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * builds INSTANCE exactly once, even when several threads call at the same time.
     */
    private static class SingletonHolder {
        private static final ChocoMemberSSORefactor INSTANCE = new ChocoMemberSSORefactor();
    }

    private void migrateFromSharedPreferenceIntoDatabase() {
        // Migrate from legacy SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(LEGACY_PREF_NAME,
                        Context.MODE_PRIVATE);

        // check exist of AccountActivate
        AccountActivate activate = userDb.accountActivateDao().getActivate();
        // A database token that is null or only whitespace counts as missing. In every branch the
        // legacy preferences are cleared, so migration is attempted at most once per stored legacy
        // data.
        if (activate == null  || activate.getAccess_token() == null || activate.getAccess_token().trim().isEmpty()) {
            // not exist, then migrate from legacy SharedPreferences
            String refreshToken = sharedPreferences.getString(LEGACY_ACCESS_TOKEN, "");
            // This value is read from the access-token key, so both the access token and the
            // refresh token of the migrated row get the same legacy string.
            if (refreshToken == null || refreshToken.trim().isEmpty()){
                // Not found in legacy SharedPreferences, too.
                sharedPreferences.edit().clear().apply();
            } else  {
                //Activate
                AccountActivate newActivate = new AccountActivate();
                newActivate.setAccountId(sharedPreferences.getString(LEGACY_ACCOUNT_ID, ""));
                newActivate.setAccess_token(sharedPreferences.getString(LEGACY_ACCESS_TOKEN, ""));
                newActivate.setRefresh_token(refreshToken);
                newActivate.setFbBinding(sharedPreferences.getBoolean(LEGACY_KEY_FB_BINDING, false));
                newActivate.setLicence(sharedPreferences.getString(LEGACY_LICENCE, ""));
                newActivate.setScope(sharedPreferences.getString(LEGACY_SCOPE, ""));


                // Profile
                AccountProfile profile = new AccountProfile();
                profile.setAccountId(sharedPreferences.getString(LEGACY_ACCOUNT_ID, ""));
                profile.setAppNoAds(sharedPreferences.getBoolean(LEGACY_IS_APP_NO_ADS, false));
                profile.setBirthday(sharedPreferences.getString(LEGACY_BIRTHDAY, ""));
                profile.setEmail(sharedPreferences.getString(LEGACY_EMAIL, ""));
                profile.setFbId(sharedPreferences.getString(LEGACY_FACEBOOK_ID, ""));
                // Gender defaults to -1 when the legacy key is absent. The string fields default
                // to "".
                profile.setGender(sharedPreferences.getInt(LEGACY_GENDER, -1));
                profile.setName(sharedPreferences.getString(LEGACY_USER_NAME, ""));
                profile.setPhone(sharedPreferences.getString(LEGACY_PHONE, ""));
                profile.setProfilePicture(sharedPreferences.getString(LEGACY_HEADER_PIC, ""));

                String subscriptionJson = sharedPreferences.getString(LEGACY_SUBSCRIPTION, "");
                // Malformed subscription JSON is logged, setSubscription is not called, and the
                // rest of the migration continues.
                try {
                    Subscription subscription = new Gson().fromJson(subscriptionJson, Subscription.class);
                    profile.setSubscription(subscription);
                } catch (Exception e) {
                    Log.e("SSOMigrate", "Parse Subscription fail", e);
                }

                // Insert to database
                AccountActivateDao activateDao = userDb.accountActivateDao();
                // Both tables are emptied before insert, which also removes an existing activation
                // row whose token was blank.
                activateDao.deleteAll();
                activateDao.insert(newActivate);
                AccountProfileDao profileDao = userDb.accountProfileDao();
                profileDao.deleteAll();
                profileDao.insert(profile);

                // Clear old SharedPreferences
                sharedPreferences.edit().clear().apply();
            }
        } else {
            // Exists in database. Clear the old sharedPreference
            sharedPreferences.edit().clear().apply();

        }

    }

    private void setUpChocoProfileDBCache() {
        // Returns early once a cache object exists. Because logout resets that object in place
        // rather than dropping it, a later initialize does not reload from the database.
        if (getChocoProfileDBCache() != null) {
            return;
        }

        ChocoMemberSSORefactor that = this;
        Single.create((SingleOnSubscribe<ChocoProfile>) emitter -> {
            ProfileWithIdentityProvider profile = that.userDb.accountProfileDao().getProfile();
            AccountActivate activate = that.userDb.accountActivateDao().getActivate();
            ChocoProfile chocoProfile = new ChocoProfile(profile, activate);

            // If either DAO call throws, the error handler ignores it and the cache stays null.
            emitter.onSuccess(chocoProfile);
        })
                .subscribeOn(Schedulers.io())
                .subscribe(chocoProfile -> that.chocoProfileDBCache = chocoProfile,
                        throwable -> {
                            // do nothing
                        });
    }

    /**
     * 此call會將資料Cache給清掉
     */
    @WorkerThread
    public void logOutByCleanLocalCache() {
        // The reset happens before the table deletes, so readers of the cache see the logged-out
        // state first. The deletes run on the calling thread, which is why the method is marked
        // @WorkerThread.
        if (chocoProfileDBCache != null) {
            chocoProfileDBCache.reset();
        }

        userDb.accountActivateDao().deleteAll();
        userDb.accountProfileDao().deleteAll();
    }

    ////////////////////////
    //Getter
    ///////////////////////

    public synchronized ChocoProfile getChocoProfileDBCache() {
        return chocoProfileDBCache;
    }

    public Context getContext() {
        return context;
    }

    public Boolean isLogin() {
        // Reads the volatile field once into a local, so the null check and the token check use
        // the same object. It returns false while the background load has not finished.
        ChocoProfile cache = chocoProfileDBCache;
        if (cache == null || cache.getAccessToken().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    public ChocoMemberDatabase getUserDb() {
        return userDb;
    }
}
