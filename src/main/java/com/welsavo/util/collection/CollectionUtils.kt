package com.welsavo.util.collection

/** The collection checks the search tab calls on the class. */
object CollectionUtils {

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = collection != null && collection.isNotEmpty()
}
