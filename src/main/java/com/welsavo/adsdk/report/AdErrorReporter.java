package com.welsavo.adsdk.report;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.welsavo.adsdk.AdEventLogger;
import com.welsavo.app.brivetec.config.AnalyticsConfig;

/**
 * Sends the event that {@link AdEventLogger} holds as a Google Analytics event hit, the older
 * screens' event path: field 10 is its action and field 1 its label, each field goes as the custom
 * dimension of its number and a GIF's start and end times as custom metrics 1 and 2.
 */
public final class AdErrorReporter {

    private AdErrorReporter() {
    }

    public static void report(Context context) {
        AdEventLogger logger = AdEventLogger.getInstance();
        SparseArray<String> fields = logger.takeFields();
        AdEventLogger.EventData data = logger.takeEventData();

        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder()
                .setAction(fields.get(10))
                .setLabel(fields.get(1));
        for (int i = 0; i < fields.size(); i++) {
            hit.setCustomDimension(fields.keyAt(i), fields.valueAt(i));
        }
        if (data.getGifStartTime() != null) {
            hit.setCustomMetric(1, Float.parseFloat(data.getGifStartTime()));
        }
        if (data.getGifEndTime() != null) {
            hit.setCustomMetric(2, Float.parseFloat(data.getGifEndTime()));
        }
        GoogleAnalytics.getInstance(context).newTracker(AnalyticsConfig.TRACKING_ID).send(hit.build());
    }
}
