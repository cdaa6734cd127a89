/*
 * Animation that grows the video container from 0 to targetHeight while fading the toolbar and
 * video-up backgrounds out. On the last frame it hands the final layout to
 * ParallaxRecycleActivity$18$1 instead of scaling.
 */
package com.welsavo.app.brivetec.activity;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ParallaxRecycleActivity$18
  extends Animation
{
  final ParallaxRecycleActivity activity;
  final int targetHeight;

  ParallaxRecycleActivity$18(ParallaxRecycleActivity activity, int targetHeight)
  {
    this.activity = activity;
    this.targetHeight = targetHeight;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    if (interpolatedTime == 1.0D)
    {
      this.activity.runOnUiThread(new ParallaxRecycleActivity$18$1(this));
      return;
    }
    // Alpha falls as time rises. At 0.25 it is (int)(0.75 * 255) = 191, and the height is a
    // quarter of targetHeight.
    int i = (int)((1.0F - interpolatedTime) * 255);
    this.activity.toolbar.getBackground().setAlpha(i);
    this.activity.videoUpImage.getBackground().setAlpha(i);
    this.activity.videoContainer.getLayoutParams().height = ((int)(this.targetHeight * interpolatedTime));
    this.activity.videoContainer.requestLayout();
  }
  
  @Override
  public boolean willChangeBounds()
  {
    // True because the container's height changes on every frame.
    return true;
  }
}
