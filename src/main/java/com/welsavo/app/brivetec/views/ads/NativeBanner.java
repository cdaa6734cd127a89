/*
 * A compound banner that inflates its layout into itself, binds the child views once, and hands
 * them out through getters for callers to fill. On an orientation change, applyOrientation sizes
 * the banner from the screen metrics in landscape. In portrait it restores the sizes captured at
 * bind time.
 */
package com.welsavo.app.brivetec.views.ads;

import android.content.Context;
import android.content.res.Configuration;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import util.DimensionUtil;

public class NativeBanner extends CoordinatorLayout {

	private static final String tag = NativeBanner.class.getSimpleName();

	private ImageView mainIcon, mainCover, privacyIcon, deleteIcon;
	private TextView titleTextView;
	private Button ctaButton;

	private RelativeLayout bannerLayout;
	private LinearLayout contentLayout;

	private int defaultWidth;
	private int defaultHeight;

	public NativeBanner(Context context) {
		this(context, null);
	}

	public NativeBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NativeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this view; this must run
		// before bindViews because the lookups search this view's children.
		inflater.inflate(R.layout.ad_banner_yellow_point, this, true);

		bindViews();
	}

	private void bindViews() {
		mainIcon = (ImageView) findViewById(R.id.imageView_AdBannerYelloPoint_MainIcon);
		mainCover = (ImageView) findViewById(R.id.imageView_AdBannerYelloPoint_Background);
		titleTextView = (TextView) findViewById(R.id.textView_AdBannerYelloPoint_Content);
		ctaButton = (Button) findViewById(R.id.button_AdBannerYelloPoint);
		privacyIcon = (ImageView) findViewById(R.id.imageView_AdBannerYelloPoint_PrivacyIcon);
		deleteIcon = (ImageView) findViewById(R.id.imageView_AdBannerYelloPoint_DeleteIcon);

		bannerLayout = (RelativeLayout) findViewById(R.id.relativeLayout_AdBannerYellowPoint);
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout_AdBannerYellowPoint);

		//Save default parameters
		defaultWidth = bannerLayout.getLayoutParams().width;
		defaultHeight = contentLayout.getLayoutParams().height;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Orientations other than portrait and landscape leave the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.v(tag, "onConfigurationChanged.Portrait");
			applyOrientation(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v(tag, "onConfigurationChanged.Landscape");
			applyOrientation(true);
		}
	}

	public void applyOrientation(boolean isLandscape) {
		int wDeviceWidth = getResources().getDisplayMetrics().widthPixels;
		int wDeviceHeight = getResources().getDisplayMetrics().heightPixels;

		// Make width the longer side
		if (wDeviceWidth < wDeviceHeight) {
			wDeviceWidth = wDeviceWidth + wDeviceHeight;
			wDeviceHeight = wDeviceWidth - wDeviceHeight;
			wDeviceWidth = wDeviceWidth - wDeviceHeight;
		}

		// In landscape on a 1920x1080 screen, the width is 1920 * 76 / 100 = 1459 and the height
		// is 1080 * 23 / 100 = 248.
		int width = (isLandscape) ? (wDeviceWidth * 76 / 100) : defaultWidth;
		int height = (isLandscape) ? (wDeviceHeight * 23 / 100) : defaultHeight;

		Log.v(tag, "Width: " + width + " Height: " + height);

		// Both layouts get the same size; the params objects are changed in place.
		bannerLayout.getLayoutParams().width = width;
		bannerLayout.getLayoutParams().height = height;
		contentLayout.getLayoutParams().width = width;
		contentLayout.getLayoutParams().height = height;

		if (isLandscape) {
			// The cast needs the banner layout's parent to be a CoordinatorLayout. The 12% side
			// margins, 230 each on a 1920 screen, leave 230 + 1459 + 230 = 1919 pixels, so the
			// banner is centred.
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bannerLayout.getLayoutParams();
			params.setMargins(wDeviceWidth * 12 / 100, DimensionUtil.dpToPx(16), wDeviceWidth * 12 / 100, 0);
			bannerLayout.setLayoutParams(params);

			LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mainIcon.getLayoutParams();
			iconParams.setMargins(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(12));
		} else {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bannerLayout.getLayoutParams();
			// In portrait the banner's height is reset to 50dp, replacing the default height
			// assigned just above, while the content layout keeps that default.
			params.height = DimensionUtil.dpToPx(50);
			params.setMargins(DimensionUtil.dpToPx(16), DimensionUtil.dpToPx(16), DimensionUtil.dpToPx(16), 0);
			bannerLayout.setLayoutParams(params);

			LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mainIcon.getLayoutParams();
			iconParams.setMargins(DimensionUtil.dpToPx(4), DimensionUtil.dpToPx(4), DimensionUtil.dpToPx(4), DimensionUtil.dpToPx(4));
		}

		// The cast needs the content layout's parent to be a RelativeLayout; it is centred
		// horizontally in both orientations.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(params);
	}

	/**
	 * The getters return the views bound at construction.
	 */
	public ImageView getMainIcon() {
		return mainIcon;
	}

	public ImageView getMainCover() {
		return mainCover;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public Button getCtaBtn() {
		return ctaButton;
	}

	public ImageView getPrivacyIcon() {
		return privacyIcon;
	}

	public ImageView getDeleteBtn() {
		return deleteIcon;
	}

}
