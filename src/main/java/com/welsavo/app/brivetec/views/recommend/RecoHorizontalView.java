/*
 * Wraps a horizontally scrolling RecyclerView of recommendation items that is built entirely in
 * code. It gets a spacing decoration sized from the item count, full width with a fixed converted
 * height of 210, and a RecommendAdapter given the items and the source string.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.graphics.Canvas;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welsavo.app.brivetec.adapter.RecommendAdapter;
import com.welsavo.app.brivetec.decoration.SpacingItemDecoration;
import com.welsavo.app.brivetec.helper.DimenUtil;
import com.welsavo.app.brivetec.model.RecommendItem;

import java.util.List;

public class RecoHorizontalView
        extends RelativeLayout
{
    private List<RecommendItem> items;
    
    public RecoHorizontalView(Context context, List<RecommendItem> items, String source)
    {
        super(context);
        this.items = items;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is the horizontal orientation, so the items scroll sideways.
        layoutManager.setOrientation(0);
        RecyclerView recyclerView = new RecyclerView(context);
        // The decoration gets the item count once, at construction, so it reflects the list size
        // at this moment.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), items.size(), 0));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, DimenUtil.toPx(210)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecommendAdapter(items, source));
        addView(recyclerView);
    }

    public RecoHorizontalView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
    
    /**
     * The empty onDraw draws nothing of this layout's own, and children are still drawn through
     * dispatchDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {}
}
