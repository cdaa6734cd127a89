/*
 * Dismisses the interstitial ad when its delete icon is tapped by calling resumeFromAd, the same
 * call the ad's click handlers make.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;
import android.view.View;

class ParallaxRecycleActivity$8$1 implements View.OnClickListener {
    final ParallaxRecycleActivity$8 parent;

    ParallaxRecycleActivity$8$1(ParallaxRecycleActivity$8 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        Log.v(ParallaxRecycleActivity.TAG, "onNativeDismissed");
        parent.activity.resumeFromAd();
    }
}
