/*
 * Tracks recommendation-screen native ads under a fixed event name and drama id.
 */
package com.welsavo.app.brivetec.ui.recommendation

import ad.state.AdState
import ad.tracking.BaseAdTracker

class RecommendationAdRequest(dramaId: String) :
    BaseAdTracker<AdState.RecommendationState>("native_ad_player_page_recommend", dramaId)
