/*
 * Shows recommendation items as a numbered vertical list ordered by rank. There is one inflated
 * row per item with dividers between rows, and each row opens its item when tapped.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.model.RecommendItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecoSearchRankView
        extends LinearLayout
{
    private List<RecommendItem> items;
    
    public RecoSearchRankView(Context context, List<RecommendItem> items)
    {
        super(context);
        // Sorting happens in place, so the list the caller passed in is reordered as well.
        Collections.sort(items, new RecoSearchRankView$1(this));
        this.items = items;
        setOrientation(1);
        setDividerDrawable(getResources().getDrawable(R.drawable.divider_1dp));
        // 2 is SHOW_DIVIDER_MIDDLE, so dividers appear only between rows.
        setShowDividers(2);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Numbering starts at 1 and follows the sorted order, so rows read "1. name", "2. name"
        // whatever the actual rank values are.
        int i = 1;
        Iterator<RecommendItem> iterator = items.iterator();
        while (iterator.hasNext())
        {
            RecommendItem item = iterator.next();
            View itemView = inflater.inflate(R.layout.adapter_component_recommend_search_rank_item, null);
            ((TextView)itemView.findViewById(R.id.textView_adapter_component_recommend_search_rank)).setText(i + ". " + item.getName());
            addView(itemView);
            itemView.setOnClickListener(new RecoSearchRankView$2(this, item));
            i += 1;
        }
    }

    public RecoSearchRankView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
}
