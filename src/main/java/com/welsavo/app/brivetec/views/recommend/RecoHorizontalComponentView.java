/*
 * A card for horizontal recommendation lists. The context-only constructor inflates the layout
 * into this view and exposes the loading view, image, icon and title as public fields for callers
 * to fill.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.views.LoadingView;

public class RecoHorizontalComponentView
        extends RelativeLayout
{
    public ImageView icon;
    public LoadingView loadingView;
    public ImageView image;
    public TextView titleText;
    
    public RecoHorizontalComponentView(Context context)
    {
        super(context);
        // Passing this as the parent attaches the inflated views as children here, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.adapter_component_recommend_horizontal_view, this);
        this.loadingView = ((LoadingView)findViewById(R.id.relativelayout_adapter_component_recommend_horizontal));
        this.image = ((ImageView)findViewById(R.id.imageView_adapter_component_recommend_horizontal));
        this.icon = ((ImageView)findViewById(R.id.icon_recommend_component_horizontal));
        this.titleText = ((TextView)findViewById(R.id.textView_adapter_component_recomment_horizontal));
    }

    /**
     * This constructor does not inflate the layout, so all four public fields stay null.
     */
    public RecoHorizontalComponentView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
}
