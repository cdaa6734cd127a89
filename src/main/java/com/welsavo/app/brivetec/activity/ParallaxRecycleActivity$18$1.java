/*
 * Final frame of the expand animation, run on the UI thread. It pins the container at
 * targetHeight, clears the toolbar background and fades the video-up icon back in over 200 ms.
 */
package com.welsavo.app.brivetec.activity;

import androidx.core.content.ContextCompat;
import android.widget.RelativeLayout;

import com.welsavo.app.brivetec.R;

class ParallaxRecycleActivity$18$1
  implements Runnable
{
  final ParallaxRecycleActivity$18 animation;

  ParallaxRecycleActivity$18$1(ParallaxRecycleActivity$18 animation)
  {
    this.animation = animation;
  }
  
  @Override
  public void run()
  {
    // -1 is MATCH_PARENT width, and rule 7 is RelativeLayout.ALIGN_RIGHT.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, this.animation.targetHeight);
    layoutParams.addRule(7, R.id.imageView_videoup);
    this.animation.activity.videoContainer.setLayoutParams(layoutParams);
    this.animation.activity.toolbar.getBackground().setAlpha(0);
    // The icon drops to alpha 0 first, so the animate() call below fades it in from invisible.
    this.animation.activity.videoUpImage.setAlpha(0.0F);
    this.animation.activity.videoUpImage.getBackground().setAlpha(255);
    this.animation.activity.videoUpImage.setBackground(ContextCompat.getDrawable(this.animation.activity, R.mipmap.ic_videoup));
    this.animation.activity.videoUpImage.animate().alpha(1.0F).setDuration(200L).start();
  }
}
