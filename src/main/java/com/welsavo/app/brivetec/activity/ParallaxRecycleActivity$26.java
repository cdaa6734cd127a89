/*
 * Reacts to the seek bar only when the user lifts their finger. A drag therefore produces one
 * handlePlaybackChange call instead of one per progress step.
 */
package com.welsavo.app.brivetec.activity;

import android.widget.SeekBar;

/**
 * The listener class of the SeekBar.
 */
class ParallaxRecycleActivity$26 implements SeekBar.OnSeekBarChangeListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$26(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so progress values that pass during a drag are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.handlePlaybackChange();
    }
}
