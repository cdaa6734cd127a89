/*
 * Ad tracker over recycler view ad states, built with a fixed placement string.
 */
package com.welsavo.app.brivetec.ui.recommend

import ad.tracking.BaseAdTracker
import ad.state.AdState

class NativeAdPlacement : BaseAdTracker<AdState.RecyclerViewState>("native_ad_home_page_index")
