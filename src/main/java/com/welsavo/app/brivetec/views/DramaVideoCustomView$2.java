/*
 * Receives playback position updates and passes each one to the seek bar and to the subtitle
 * manager, which keeps the seek position and the shown subtitle in step with playback.
 */
package com.welsavo.app.brivetec.views;

import com.welsavo.library.chocomedia.listener.PositionListener;

class DramaVideoCustomView$2
        implements PositionListener
{
    final DramaVideoCustomView customView;

    DramaVideoCustomView$2(DramaVideoCustomView customView)
    {
        this.customView = customView;
    }
    
    @Override
    public void onPositionChanged(int position)
    {
        this.customView.seekBarPlayer.setCurrentPosition(position);
        this.customView.videoSubTitleManager.update(position);
    }
}
