/*
 * Mutable section record with a string placement index and a nullable feed-item list.
 */
package com.welsavo.app.brivetec.entity.drama

import drama.FeedItem

data class PreferredDramas(
        var title: String,
        var type: String,
        var placementIndex: String,
        var options: List<Options>,
        var dramas: List<FeedItem>?
) {

    /**
     * Pairs an option title with its key.
     */
    data class Options(
            var title: String,
            var key: String
    )
}
