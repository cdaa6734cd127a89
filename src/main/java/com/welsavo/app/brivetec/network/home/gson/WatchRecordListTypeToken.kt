/*
 * Captures List<WatchRecord> as a reflectable type for Gson list deserialization.
 */
package com.welsavo.app.brivetec.network.home.gson

import com.google.gson.reflect.TypeToken
import app.watchrecord.WatchRecord

class WatchRecordListTypeToken : TypeToken<List<WatchRecord>>()
