/*
 * Builds the default playback controller overlay. The one-argument constructor inflates the
 * default_controller layout and looks up its pause, seek bar, screen-change, title and time views.
 * It then registers their ids in a ControllerConfig flagged as the default controller and builds a
 * ControllerViewHolder from the inflated view and that config. The getter hands that holder out,
 * and the overlay fills the parent under a translucent black background.
 */
package com.welsavo.library.chocomedia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsavo.library.chocomedia.ControllerConfig;
import com.welsavo.library.chocomedia.ControllerConfigBuilder;
import com.welsavo.library.chocomedia.R;

import java.util.Formatter;
import java.util.Locale;

public class DefaultControllerView extends RelativeLayout {

    /**
     * 有關影片相關操作的 view
     */
    private View rootView;

    /**
     * 暫停按鈕
     */
    private ImageButton pauseButton;

    /**
     * 螢幕切換按鈕
     */
    private ImageButton screenChangeButton;

    /**
     * 影片進度條
     */
    private SeekBar seekBar;

    /**
     * 標題
     */
    private TextView titleText;

    /**
     * 總時間
     */
    private TextView timeTotalText;

    /**
     * 目前進度
     */
    private TextView timeCurrentText;

    /**
     * formatter
     */
    StringBuilder sizeBuilder;
    Formatter formatter;

    /**
     * view holder
     */
    private ControllerViewHolder holder;


    /**
     * Only this constructor inflates content; the three-argument one leaves the view empty.
     */
    public DefaultControllerView(Context context) {
        super(context);
        addView(createView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Alpha 78 of 255 over black gives a tint of about 30 percent.
        setBackgroundColor(Color.argb(78, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)));
    }

    /**
     * No inflation happens here, so every bound field and the holder stay null for views made this
     * way.
     */
    public DefaultControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected View createView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size comes from the LayoutParams passed to addView in
        // the constructor.
        rootView = layoutInflater.inflate(R.layout.default_controller, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        pauseButton = (ImageButton) rootView.findViewById(R.id.pause);
        pauseButton.setOnClickListener(new DefaultControllerView$1(this));
        seekBar = (SeekBar) rootView.findViewById(R.id.mediacontroller_progress);
        screenChangeButton = (ImageButton) rootView.findViewById(R.id.screenChange);
        titleText = (TextView) rootView.findViewById(R.id.textView_title);
        timeTotalText = (TextView) rootView.findViewById(R.id.time);
        timeCurrentText = (TextView) rootView.findViewById(R.id.time_current);

        // The Formatter writes into sizeBuilder, so text formatted through it collects in that
        // builder.
        sizeBuilder = new StringBuilder();
        formatter = new Formatter(sizeBuilder, Locale.getDefault());

        // The config is keyed by the root view's id plus each child's id and is passed with the
        // root view to fromView to build the holder.
        ControllerConfig config = new ControllerConfigBuilder(rootView.getId())
            .pauseButtonId(pauseButton.getId())
            .seekBarId(seekBar.getId())
            .titleTextId(titleText.getId())
            .screenChangeButtonId(screenChangeButton.getId())
            .currentTimeTextId(timeCurrentText.getId())
            .totalTimeTextId(timeTotalText.getId())
            .defaultController(true)
            .build();

        holder = new ControllerViewHolder().fromView(rootView, config);
    }

    /**
     * Returns the holder built in bindViews, or null if the three-argument constructor was used.
     */
    public ControllerViewHolder getDefalultStaticNativeViewHolder() {
        return holder;
    }


}
