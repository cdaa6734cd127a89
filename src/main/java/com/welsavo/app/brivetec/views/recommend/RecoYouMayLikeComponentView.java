/*
 * A you-may-like card built from one recommendation item. The layout is inflated into this view,
 * and the item type chooses the loading view's drawable and the image placeholder. Glide fetches
 * the item's image, the icon is chosen from the icon type together with the type, and the title is
 * filled in. Tapping anywhere on the card opens the item.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.helper.ImageResolver;
import com.welsavo.app.brivetec.model.RecommendItem;
import com.welsavo.app.brivetec.views.LoadingView;

public class RecoYouMayLikeComponentView
        extends RelativeLayout
{
    private RecommendItem item;
    public ImageView image;
    public LoadingView loadingView;
    public ImageView icon;
    public TextView titleText;
    
    public RecoYouMayLikeComponentView(Context context, RecommendItem item)
    {
        super(context);
        this.item = item;
        LayoutInflater.from(context).inflate(R.layout.adapter_component_recommend_youmaylike, this);
        this.image = ((ImageView)findViewById(R.id.imageView_adapter_component_recommend_youmaylike));
        this.loadingView = ((LoadingView)findViewById(R.id.loadingview_adapter_component_recommend_horizontal));
        this.loadingView.setImageViewDrawable(item.getType());
        // The placeholder is set here and also given to the Glide request, so it shows until the
        // remote image arrives.
        this.image.setImageDrawable(getResources().getDrawable(ImageResolver.getPlaceholderRes(item.getType())));
        this.icon = ((ImageView)findViewById(R.id.icon_recommend_component_youmaylike));
        this.titleText = ((TextView)findViewById(R.id.textView_adapter_component_recommend_youmaylike));

        // Glide replaces the placeholder with the fetched image when it arrives, and keeps the
        // type-based placeholder while the load is pending.
        Glide.with(context).load(item.getImageUrl()).placeholder(ImageResolver.getPlaceholderRes(item.getType())).into(this.image);

        // The icon depends on two inputs, the icon type and the item type, so items of the same
        // type can still show different icons.
        this.icon.setImageDrawable(getResources().getDrawable(ImageResolver.getIconRes(item.getIconType(), item.getType())));
        setOnClickListener(new RecoYouMayLikeComponentView$1(this, item));
        this.titleText.setText(item.getTitle());
    }

    /**
     * This constructor skips inflation and leaves item and every view field null.
     */
    public RecoYouMayLikeComponentView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
}
