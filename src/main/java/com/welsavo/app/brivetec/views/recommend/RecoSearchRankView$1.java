/*
 * Orders items by ascending rank by subtracting the ranks. For example, rank 1 against rank 3
 * gives -2, so rank 1 sorts first.
 */
package com.welsavo.app.brivetec.views.recommend;

import com.welsavo.app.brivetec.model.RecommendItem;

import java.util.Comparator;

class RecoSearchRankView$1
        implements Comparator<RecommendItem>
{
    final RecoSearchRankView rankView;

    RecoSearchRankView$1(RecoSearchRankView rankView)
    {
        this.rankView = rankView;
    }

    @Override
    public int compare(RecommendItem first, RecommendItem second)
    {
        return first.getRank() - second.getRank();
    }
}
