/*
 * Exposes a LiveData as MutableLiveData by cast, throwing ClassCastException when the instance is
 * not mutable.
 */
package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Convert LiveData to MutableLiveData
 */
fun <T> LiveData<T>.asMutableLiveData(): MutableLiveData<T> {
    if (this is MutableLiveData) {
        return this
    } else {
        throw ClassCastException("This LiveData is not mutable.")
    }
}
