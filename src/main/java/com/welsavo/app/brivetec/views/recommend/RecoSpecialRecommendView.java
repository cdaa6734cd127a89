/*
 * A single banner recommendation view. It inflates its layout into itself, shows a banner
 * placeholder in the loading view, loads the item's image URL into the banner image with Glide,
 * and opens the item when any part of the view is tapped.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.model.RecommendItem;
import com.welsavo.app.brivetec.views.LoadingView;

public class RecoSpecialRecommendView
        extends RelativeLayout
{
    private ImageView image;
    private LoadingView loadingView;
    
    public RecoSpecialRecommendView(Context context, RecommendItem item)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_component_recommend_special, this);
        this.loadingView = ((LoadingView)findViewById(R.id.loadingview_adapter_component_recommend_special));
        this.loadingView.imageView.setImageDrawable(getResources().getDrawable(R.mipmap.banner_loading));
        this.image = ((ImageView)findViewById(R.id.imageView_adapter_component_recommend_special));
        
        // Glide loads asynchronously and ties the request to this context's lifecycle, so the
        // banner image arrives after the constructor returns.
        Glide.with(context).load(item.getImageUrl()).into(this.image);
        
        setOnClickListener(new RecoSpecialRecommendView$1(this, item));
    }

    /**
     * This constructor skips inflation, so image and loadingView stay null.
     */
    public RecoSpecialRecommendView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
}
