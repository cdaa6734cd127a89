/*
 * Clears the activity's isScrollAnimating flag when run, marking that a scroll animation has
 * ended.
 */
package com.welsavo.app.brivetec.activity;

class ParallaxRecycleActivity$3 implements Runnable {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$3(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isScrollAnimating = false;
    }
}
