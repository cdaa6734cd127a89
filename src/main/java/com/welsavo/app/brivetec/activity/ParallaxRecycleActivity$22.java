/*
 * Touch listener on the video area. It forwards touches to the video controller only while the
 * player is expanded, meaning its container is not at toolbar height.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ParallaxRecycleActivity$22
  implements View.OnTouchListener
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$22(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Action codes are MotionEvent constants: 0 is DOWN, 1 UP, 2 MOVE, 3 CANCEL. Other actions are
    // consumed without forwarding.
    switch (event.getAction())
    {
    default: 
      return true;
    case 0: 
      if (this.activity.videoContainer.getHeight() != this.activity.toolbar.getHeight())
      {
        this.activity.videoController.onTouchEvent(event);
        Log.e(ParallaxRecycleActivity.TAG, "appBarLayout_videoView.onTouchEvent_ACTION_DOWN");
        return true;
      }
      break;
    case 1: 
      if (this.activity.videoContainer.getHeight() != this.activity.toolbar.getHeight())
      {
        this.activity.videoController.onTouchEvent(event);
        Log.e(ParallaxRecycleActivity.TAG, "appBarLayout_videoView.onTouchEvent_ACTION_UP");
        return true;
      }
      break;
    case 3: 
      if (this.activity.videoContainer.getHeight() != this.activity.toolbar.getHeight())
      {
        this.activity.videoController.onTouchEvent(event);
        Log.e(ParallaxRecycleActivity.TAG, "appBarLayout_videoView.onTouchEvent_ACTION_CANCEL");
        return true;
      }
      break;
    case 2: 
      if (this.activity.videoContainer.getHeight() != this.activity.toolbar.getHeight())
      {
        this.activity.videoController.onTouchEvent(event);
        Log.e(ParallaxRecycleActivity.TAG, "appBarLayout_videoView.onTouchEvent_ACTION_MOVE");
        return true;
      }
      break;
    }
    // Reached when the player is collapsed. Every path returns true, so touches are swallowed here
    // rather than passed to views underneath.
    return true;
  }
}
