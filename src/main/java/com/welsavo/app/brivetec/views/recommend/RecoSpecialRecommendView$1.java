/*
 * Tap handler for a special recommendation banner. It holds the banner's item and opens it with
 * whatever context the banner view was created with.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.view.View;

import com.welsavo.app.brivetec.model.RecommendItem;

class RecoSpecialRecommendView$1
        implements View.OnClickListener
{
    final RecoSpecialRecommendView recommendView;
    final RecommendItem item;

    RecoSpecialRecommendView$1(RecoSpecialRecommendView recommendView, RecommendItem item)
    {
        this.recommendView = recommendView;
        this.item = item;
    }
    
    @Override
    public void onClick(View view)
    {
        this.item.open(this.recommendView.getContext());
    }
}
