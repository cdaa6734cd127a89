/*
 * Runnable that resets the activity's exitedByBack flag to false whenever it is run.
 */
package com.welsavo.app.brivetec.activity;

class ParallaxRecycleActivity$17
  implements Runnable
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$17(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.exitedByBack = false;
  }
}
