/*
 * Removes the MoPub play-pause ad card from customVideoView when its delete icon is tapped.
 */
package com.welsavo.app.brivetec.activity;

import android.view.View;

class ParallaxRecycleActivity$7$2 implements View.OnClickListener {
    final ParallaxRecycleActivity$7 parent;

    ParallaxRecycleActivity$7$2(ParallaxRecycleActivity$7 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.customVideoView.removeAdView();
    }
}
