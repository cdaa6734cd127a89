// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics): the registry serves
// play-services-analytics without its play-services-analytics-impl, which holds these classes. It keeps the
// hits its trackers are given and writes each to the log; nothing is uploaded. Only the calls the app makes.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one analytics instance: it makes the trackers and keeps the hits they send.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** The hits sent through any tracker, the oldest first. */
    final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

    private Activity startedActivity;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker that sends to the property of the given tracking id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void reportActivityStart(Activity activity) {
        startedActivity = activity;
    }

    public void reportActivityStop(Activity activity) {
        if (startedActivity == activity) {
            startedActivity = null;
        }
    }

    /** The hits sent so far, the oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
