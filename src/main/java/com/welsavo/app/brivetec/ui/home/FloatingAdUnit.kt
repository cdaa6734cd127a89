/*
 * Binds a BaseAdTracker for the home floating ad state to the key floating_ad_home_page.
 */
package com.welsavo.app.brivetec.ui.home

import ad.tracking.BaseAdTracker
import ad.state.AdState

class FloatingAdUnit : BaseAdTracker<AdState.HomeFloatState>("floating_ad_home_page")
