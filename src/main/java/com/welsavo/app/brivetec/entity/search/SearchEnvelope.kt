/*
 * Bundles three serializable SearchDrama lists: top searches, weekly rank and search rank.
 */
package com.welsavo.app.brivetec.entity.search

import java.io.Serializable

data class SearchEnvelope(
    val topSearch: List<SearchDrama>,
    val weeklyRank: List<SearchDrama>,
    val searchRank: List<SearchDrama>
): Serializable
