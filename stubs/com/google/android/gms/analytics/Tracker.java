// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics): see GoogleAnalytics.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits to one property: each hit is kept by its {@link GoogleAnalytics} with the tracking id and the
 * screen name set when it was sent.
 */
public class Tracker {
    private static final String TAG = "GAv4";

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        analytics.hits.add(hit);
        Log.i(TAG, "Hit: " + hit);
    }
}
