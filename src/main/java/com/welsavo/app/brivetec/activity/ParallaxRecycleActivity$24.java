package com.welsavo.app.brivetec.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

/**
 * Animation listener that locks the animated view while its animation runs.
 */
class ParallaxRecycleActivity$24 extends AnimatorListenerAdapter {
    /**
     * Only ImageView and Toolbar targets are handled; any other view type animates without
     * changing clickability or the idle flag.
     */
    final ParallaxRecycleActivity activity;
    final View view;

    ParallaxRecycleActivity$24(ParallaxRecycleActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * It handles the on animation start event.
     *
     * @param animation the animation class.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (view instanceof ImageView)
            view.setClickable(false);
        else if (view instanceof Toolbar)
            activity.animationIdle = false;
    }

    /**
     * It handles the on animation end event.
     *
     * @param animation the animation class.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Make the view visible once the animation ends.
        view.setVisibility(View.VISIBLE);
        // The end handler undoes exactly what start set, so both methods must keep the same type
        // checks.
        if (view instanceof ImageView)
            view.setClickable(true);
        else if (view instanceof Toolbar)
            activity.animationIdle = true;
    }
}
