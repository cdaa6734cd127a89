/*
 * Animator listener for fades on an ImageView or a Toolbar. While the animation runs, an ImageView
 * is made unclickable and a Toolbar clears animationIdle. At the end both are restored and the
 * view is hidden.
 */
package com.welsavo.app.brivetec.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

class ParallaxRecycleActivity$23
  extends AnimatorListenerAdapter
{
  final ParallaxRecycleActivity activity;
  final View view;

  ParallaxRecycleActivity$23(ParallaxRecycleActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }
  
  @Override
  public void onAnimationStart(Animator animator)
  {
    if ((this.view instanceof ImageView)) {
      this.view.setClickable(false);
    } else if ((this.view instanceof Toolbar)) {
      this.activity.animationIdle = false;
    }
  }
  
  @Override
  public void onAnimationEnd(Animator animator)
  {
    // 4 is View.INVISIBLE, which keeps the view's space in the layout. Views of any other type are
    // hidden too, but their flags are not touched.
    this.view.setVisibility(4);
    if ((this.view instanceof ImageView)) {
      this.view.setClickable(true);
    } else if ((this.view instanceof Toolbar)) {
      this.activity.animationIdle = true;
    }
  }
}
