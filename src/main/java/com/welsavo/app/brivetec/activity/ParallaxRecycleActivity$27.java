package com.welsavo.app.brivetec.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.welsavo.library.chocomedia.listener.RetryEventListener;
import com.google.android.gms.analytics.h;

/**
 * The listener of the player's retry event.
 */
class ParallaxRecycleActivity$27 implements RetryEventListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$27(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    /**
     * It handles the retry event and tracks the current network state.
     *
     * @param connectionType the connection description reported by the player.
     */
    @Override
    public void onRetryEvent(String connectionType) {
        activity.handlePlaybackChange();
        // Restarts the preparation timer at the moment of this retry.
        activity.prepareStartTime = System.currentTimeMillis();
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Stays 0 when getConnectionInfo returns null, so the label then shows a speed of 0.
        int speedInKbps = 0;
        if (wifiInfo != null)
            speedInKbps = wifiInfo.getLinkSpeed() * 1000;

        Log.v(ParallaxRecycleActivity.TAG, "network speed: " + speedInKbps + " kbits/sec");

        String item;
        // An episode number of 0 identifies the item by video key instead of by episode number.
        if (activity.episodeNum == 0)
            item = activity.drama.getDramaName() + "_" + activity.videoKey;
        else
            item = activity.drama.getDramaName() + "_第 " + activity.episodeNum + " 集";

        // The label joins the player's connection type and the speed, e.g. type "x" with a link
        // speed of 72 Mbps gives "x_72000 kbits/sec".
        activity.tracker.a(new h()
                .a("16.網路狀態")
                .b(item)
                .c(connectionType + "_" + speedInKbps + " kbits/sec")
                .a());
    }
}
