/*
 * Final frame of the collapse animation. It shrinks the container to a square of toolbar height
 * aligned with the video-up image, restores full toolbar and icon backgrounds, fades the container
 * in over 200 ms and sets the status bar fully pink.
 */
package com.welsavo.app.brivetec.activity;

import androidx.core.content.ContextCompat;
import android.widget.RelativeLayout;

import com.welsavo.app.brivetec.R;

class ParallaxRecycleActivity$19$1
  implements Runnable
{
  final ParallaxRecycleActivity$19 animation;

  ParallaxRecycleActivity$19$1(ParallaxRecycleActivity$19 animation)
  {
    this.animation = animation;
  }
  
  @Override
  public void run()
  {
    // Width and height both equal the toolbar height. Rule 7 is RelativeLayout.ALIGN_RIGHT.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.animation.activity.toolbar.getHeight(), this.animation.activity.toolbar.getHeight());
    layoutParams.addRule(7, R.id.imageView_videoup);
    // Five pixels of padding on each side of the controller in its collapsed form.
    this.animation.activity.videoController.setPadding(5, 5, 5, 5);
    this.animation.activity.videoContainer.setLayoutParams(layoutParams);
    this.animation.activity.toolbar.getBackground().setAlpha(255);
    this.animation.activity.videoUpImage.getBackground().setAlpha(255);
    this.animation.activity.videoContainer.animate().alpha(1.0F).setDuration(200L).start();
    this.animation.activity.setStatusBarColor(ContextCompat.getColor(this.animation.activity, R.color.pink), 1.0F);
  }
}
