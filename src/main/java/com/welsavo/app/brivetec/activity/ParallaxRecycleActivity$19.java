/*
 * Collapse animation, the reverse of ParallaxRecycleActivity$18. As time runs from 0 to 1, the
 * status bar moves toward pink, the toolbar and icon backgrounds fade in, and the container fades
 * out while its height shrinks from targetHeight. The last frame delegates the final layout to
 * ParallaxRecycleActivity$19$1.
 */
package com.welsavo.app.brivetec.activity;

import androidx.core.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.welsavo.app.brivetec.R;

class ParallaxRecycleActivity$19
  extends Animation
{
  final ParallaxRecycleActivity activity;
  final int targetHeight;

  ParallaxRecycleActivity$19(ParallaxRecycleActivity activity, int targetHeight)
  {
    this.activity = activity;
    this.targetHeight = targetHeight;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    if (interpolatedTime == 1.0F)
    {
      this.activity.runOnUiThread(new ParallaxRecycleActivity$19$1(this));
      return;
    }
    int i = (int)(interpolatedTime * 255);
    this.activity.setStatusBarColor(ContextCompat.getColor(this.activity, R.color.pink), interpolatedTime);
    this.activity.toolbar.getBackground().setAlpha(i);
    this.activity.videoUpImage.getBackground().setAlpha(i);
    this.activity.videoContainer.setAlpha(1.0F - interpolatedTime);
    // Height shrinks only while the container is at least toolbar height; once it drops below,
    // later frames leave it alone. For example, targetHeight 600 at 0.5 gives 600 - 300 = 300.
    if (this.activity.videoContainer.getLayoutParams().height >= this.activity.toolbar.getHeight()) {
      this.activity.videoContainer.getLayoutParams().height = (this.targetHeight - (int)(this.targetHeight * interpolatedTime));
    }
    this.activity.videoContainer.requestLayout();
  }
  
  @Override
  public boolean willChangeBounds()
  {
    return true;
  }
}
