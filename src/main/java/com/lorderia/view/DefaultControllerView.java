/*
 * Builds a playback controller overlay. The context-only constructor inflates the controller
 * layout and fills the view with it over a translucent black background. It then collects the
 * layout's child views and puts their ids into a ViewIdConfig. StaticNativeViewHolder.bind turns
 * that config into a holder, which callers read through getDefalultStaticNativeViewHolder.
 */
package com.lorderia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorderia.AppResources;

import java.util.Formatter;
import java.util.Locale;

public class DefaultControllerView extends RelativeLayout {

    private View controllerView;

    private StaticNativeViewHolder viewHolder;

    private SeekBar seekBar;

    private ImageButton pauseButton;

    private ImageButton screenChangeButton;

    private TextView titleText;

    private TextView endTimeText;

    private TextView currentTimeText;

    private ImageButton makeGifButton;

    StringBuilder formatBuilder;

    Formatter formatter;

    /**
     * The two attribute constructors only call super. For instances built through them, no layout
     * is inflated, no views are bound, and getDefalultStaticNativeViewHolder returns null.
     */
    public DefaultControllerView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public DefaultControllerView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    public DefaultControllerView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(createView(), params);
        // Alpha 78 of 255 on black is roughly 31 percent opacity, so the video under the
        // controller stays visible.
        setBackgroundColor(Color.argb(78, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)));

    }

    protected View createView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so its root's own layout params are not
        // applied; the constructor supplies MATCH_PARENT params when adding it.
        controllerView = inflater.inflate(AppResources.Layout.default_controller,null);
        bindViews(controllerView);
        return controllerView;
    }

    private void bindViews(View controllerView){

        pauseButton = (ImageButton) controllerView.findViewById(AppResources.Id.pause);
        pauseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Log.e("click","default");
            }
        });
        seekBar = (SeekBar) controllerView.findViewById(AppResources.Id.mediacontroller_progress);
        screenChangeButton = (ImageButton) controllerView.findViewById(AppResources.Id.screenChange);
        titleText = (TextView) controllerView.findViewById(AppResources.Id.textView_title);

        endTimeText = (TextView) controllerView.findViewById(AppResources.Id.time);
        currentTimeText = (TextView) controllerView.findViewById(AppResources.Id.time_current);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        makeGifButton = (ImageButton) controllerView.findViewById(AppResources.Id.makeGif);

        // The config is keyed by ids read back from the views just found, so a lookup that
        // returned null would throw here. The route button id is passed straight from resources
        // because this class never looks that view up.
        ViewIdConfig builder = new ViewIdConfig.Builder(controllerView.getId()).setTextId(titleText.getId())
                .setImageId(pauseButton.getId()).setExtraImageId(screenChangeButton.getId())
                .setSeekBarId(seekBar.getId()).setFirstTextId(currentTimeText.getId())
                .setSecondTextId(endTimeText.getId()).setRouteButtonId(AppResources.Id.media_route_button)
                .setSettings(makeGifButton.getId()).setFlag(true)
                .build();

        // bind returns a fresh holder rather than filling the empty one it is called on.
        viewHolder = new StaticNativeViewHolder().bind(controllerView,builder);
    }

    public StaticNativeViewHolder getDefalultStaticNativeViewHolder(){
        return viewHolder;
    }

}
