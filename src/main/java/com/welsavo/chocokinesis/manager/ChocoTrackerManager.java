/*
 * Keeps one shared tracker state made of a BaseData record and an IpData record, each stored as
 * JSON in a private SharedPreferences file and kept in memory once loaded or fetched. The
 * constructor starts the Kinesis transfer singleton first, then loads the cached base data and
 * stamps fresh device info on it. initAll pairs an IP lookup with an advertising-ID lookup, and
 * the pairing callback caches the IP JSON and copies IP, country and coordinates into baseData.
 * Callers must call initSingleton with a context before getInstance, which returns null until
 * then.
 */
package com.welsavo.chocokinesis.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavo.chocokinesis.api.TrackerApi;
import com.welsavo.chocokinesis.model.BaseData;
import com.welsavo.chocokinesis.model.IpData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * A single instance is shared through the static field instance, and the chaining methods return
 * that field rather than this.
 */
@Deprecated
public class ChocoTrackerManager {
    /**
     * File name and keys of the JSON cache: DATA_CACHE_KEY holds the BaseData written by
     * saveBaseData, and DATA_IP_CACHE_KEY holds the IpData written in initAll.
     */
    private static final String DATA_CACHE_NAME = "BigData";
    private static final String DATA_CACHE_KEY = "BigData_key";
    private static final String DATA_IP_CACHE_KEY = "BigData_Ip_key";

    private Context context;

    public Context getContext() {
        return context;
    }

    private SharedPreferences mPrefs;
    private BaseData baseData;
    private IpData mIpData;
    private static ChocoTrackerManager instance;

    /**
     * mPrefs must be set before getBaseData runs, because baseData is still null here and
     * getBaseData falls through to reading the cache. Device info is set on every construction,
     * replacing any cached value.
     */
    @Deprecated
    public ChocoTrackerManager(Context context, boolean isDebug) {
        this.context = context;
        mPrefs = context.getSharedPreferences(DATA_CACHE_NAME, Context.MODE_PRIVATE);

        ChocoTracsferManager.initSingleton(context, isDebug);
        baseData = getBaseData();

        baseData.setDeviceInfo(TrackerApi.getDeviceInfo(context));

    }

    // 合併IP資料與廣告ID，填入baseData
    @Deprecated
    public rx.e_2<ChocoTrackerManager> initAll() {
        rx.e_2<ChocoTrackerManager> stream =
                rx.e_2.a(TrackerApi.fetchIpData(), TrackerApi.fetchAdvertisingIdInfo(context), new Func2<IpData, AdvertisingIdClient.Info, ChocoTrackerManager>() {

                    // Runs with both lookup results together, and ip_param is dereferenced without
                    // a check.
                    @Override
                    public ChocoTrackerManager call(IpData ip_param, AdvertisingIdClient.Info info) {
                        // Initialize IpData
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // serializeNulls writes absent fields as explicit JSON nulls, so a later
                        // parse restores them as null.
                        String jsonStr = gson.toJson(ip_param);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putString(DATA_IP_CACHE_KEY, jsonStr);
                        editor.apply();
                        // Set in memory right after apply(), which writes the cache
                        // asynchronously, so getIpData returns this object without rereading the
                        // preferences.
                        mIpData = ip_param;

                        // Initialize baseData
                        baseData.setIp(ip_param.getIp())
                                .setCountry(ip_param.getCountry())
                                .setLatitude(String.valueOf(ip_param.getLatitude()))
                                .setLongitude(String.valueOf(ip_param.getLongitude()));

                        // An advertising ID already on baseData, for example one restored from the
                        // cache, is kept. A null info leaves the field as it was.
                        if (info != null && baseData.getAdvertisingId() == null) {
                            baseData.setAdvertisingId(info.getId());
                        }

                        baseData.update();

                        // Returns the shared instance, which is not necessarily the object whose
                        // fields were just updated if the public constructor was used directly.
                        return instance;
                    }

                });

        return stream.b(Schedulers.io());
    }

    @Deprecated
    public static ChocoTrackerManager initSingleton(Context context, boolean isDebug) {
        // Only the first call with a non-null context builds the instance. Later calls ignore both
        // arguments, so isDebug cannot be changed once set. A null context on the first call
        // returns null.
        if (instance == null) {
            if (context != null) {
                instance = new ChocoTrackerManager(context, isDebug);
            }
        }
        return instance;
    }

    @Deprecated
    public static synchronized ChocoTrackerManager getInstance() {
        return instance;
    }

    @Deprecated
    public BaseData getBaseData() {
        // The cache is read only when nothing is in memory. An empty string, which is the default
        // for a missing key, yields a fresh BaseData.
        if (baseData != null) return baseData;

        Gson gson;
        String targetCache;
        BaseData result;

        targetCache = mPrefs.getString(DATA_CACHE_KEY, "");
        if (targetCache.isEmpty()) {
            result = new BaseData();
        } else {
            gson = new GsonBuilder().serializeNulls().create();
            result = gson.fromJson(targetCache, BaseData.class);
        }
        return result;
    }

    public IpData getIpData() {
        // The parsed result is not stored in mIpData, so each call made before initAll parses the
        // cached JSON again.
        if (mIpData != null) return mIpData;

        Gson gson;
        String targetCache;
        IpData result;

        targetCache = mPrefs.getString(DATA_IP_CACHE_KEY, "");
        if (targetCache.isEmpty()) {
            result = new IpData();
        } else {
            gson = new GsonBuilder().serializeNulls().create();
            result = gson.fromJson(targetCache, IpData.class);
        }

        return result;
    }

    @Deprecated
    public ChocoTrackerManager saveBaseData(BaseData baseData) {
        // Replaces the in-memory record and persists it under DATA_CACHE_KEY. apply() is
        // asynchronous, so the file write may finish after this returns.
        this.baseData = baseData;
        Gson gson = new GsonBuilder().serializeNulls().create();
        String jsonStr = gson.toJson(baseData);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(DATA_CACHE_KEY, jsonStr);
        editor.apply();

        return instance;
    }

    @Deprecated
    public <T extends BaseData> T createData(T data) {
        return data;
    }
}
