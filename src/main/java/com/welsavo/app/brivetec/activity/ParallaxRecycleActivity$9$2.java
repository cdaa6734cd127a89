/*
 * Dismisses the MoPub interstitial when its delete control is tapped. It logs and calls
 * resumeFromAd exactly as the non-MoPub dismiss listener does.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;
import android.view.View;

class ParallaxRecycleActivity$9$2 implements View.OnClickListener {
    final ParallaxRecycleActivity$9 parent;

    ParallaxRecycleActivity$9$2(ParallaxRecycleActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        Log.v(ParallaxRecycleActivity.TAG, "onNativeDismissed");
        parent.activity.resumeFromAd();
    }
}
