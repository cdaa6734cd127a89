/*
 * Captures the generic type List<SectionFilter> so Gson can deserialize filter lists.
 */
package com.welsavo.app.brivetec.network.home.gson

import com.google.gson.reflect.TypeToken
import drama.SectionFilter

class FiltersListTypeToken : TypeToken<List<SectionFilter>>()
