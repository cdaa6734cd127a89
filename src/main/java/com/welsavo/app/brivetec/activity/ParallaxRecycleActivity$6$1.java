/*
 * Removes the play-pause ad card from customVideoView when the ad's delete icon is tapped.
 */
package com.welsavo.app.brivetec.activity;

import android.view.View;

class ParallaxRecycleActivity$6$1 implements View.OnClickListener {
    final ParallaxRecycleActivity$6 parent;

    ParallaxRecycleActivity$6$1(ParallaxRecycleActivity$6 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.customVideoView.removeAdView();
    }
}
