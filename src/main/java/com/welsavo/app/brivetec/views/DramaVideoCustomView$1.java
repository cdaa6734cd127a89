/*
 * Forwards a tap on the mini play button to the main play button through performClick, so the mini
 * button behaves exactly like a tap on the large one.
 */
package com.welsavo.app.brivetec.views;

import android.view.View;

class DramaVideoCustomView$1
        implements View.OnClickListener
{
    final DramaVideoCustomView customView;

    DramaVideoCustomView$1(DramaVideoCustomView customView)
    {
        this.customView = customView;
    }
    
    @Override
    public void onClick(View view)
    {
        this.customView.playButton.performClick();
    }
}
