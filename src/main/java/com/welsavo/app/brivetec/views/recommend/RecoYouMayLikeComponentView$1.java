/*
 * Tap handler for a you-may-like card. It holds the card's item and opens it with the card view's
 * context.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.view.View;

import com.welsavo.app.brivetec.model.RecommendItem;

class RecoYouMayLikeComponentView$1
        implements View.OnClickListener
{
    final RecoYouMayLikeComponentView componentView;
    final RecommendItem item;

    RecoYouMayLikeComponentView$1(RecoYouMayLikeComponentView componentView, RecommendItem item)
    {
        this.componentView = componentView;
        this.item = item;
    }
    
    @Override
    public void onClick(View view)
    {
        this.item.open(this.componentView.getContext());
    }
}
