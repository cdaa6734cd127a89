/*
 * Click handler bound to one rank row. It holds that row's item and, when tapped, asks the item to
 * open itself with the rank view's context.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.view.View;

import com.welsavo.app.brivetec.model.RecommendItem;

class RecoSearchRankView$2
        implements View.OnClickListener
{
    final RecoSearchRankView rankView;
    final RecommendItem item;

    RecoSearchRankView$2(RecoSearchRankView rankView, RecommendItem item)
    {
        this.rankView = rankView;
        this.item = item;
    }
    
    @Override
    public void onClick(View view)
    {
        this.item.open(this.rankView.getContext());
    }
}
