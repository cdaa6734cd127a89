/*
 * Runnable that marks the scroll animation finished by clearing isScrollAnimating on the activity.
 */
package com.welsavo.app.brivetec.activity;

class ParallaxRecycleActivity$2
  implements Runnable
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$2(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.isScrollAnimating = false;
  }
}
