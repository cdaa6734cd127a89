/*
 * Captures List<FeedItem> as a reflectable type for Gson list deserialization.
 */
package com.welsavo.app.brivetec.network.home.gson

import com.google.gson.reflect.TypeToken
import drama.FeedItem

class HomeSecondListTypeToken : TypeToken<List<FeedItem>>()
