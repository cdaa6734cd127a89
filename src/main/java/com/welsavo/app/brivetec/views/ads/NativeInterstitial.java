/*
 * A RelativeLayout that inflates the interstitial ad layout into itself when constructed. Both
 * shorter constructors delegate to the three-argument one, with null attributes and a default
 * style of 0, so every construction path inflates.
 */
package com.welsavo.app.brivetec.views.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.welsavo.app.brivetec.R;

public class NativeInterstitial extends RelativeLayout {

		public NativeInterstitial(Context context) {
				this(context, null);
		}

		public NativeInterstitial(Context context, AttributeSet attrs) {
				this(context, attrs, 0);
		}

		public NativeInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);

				LayoutInflater inflater = (LayoutInflater) context.getSystemService
								(Context.LAYOUT_INFLATER_SERVICE);
				inflater.inflate(R.layout.ad_interstitial, this, true);
		}
}
