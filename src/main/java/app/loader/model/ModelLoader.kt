/*
 * Maps non-null input data to a fetch result; out V lets the result be read covariantly.
 */
package app.loader.model

import request.Options

interface ModelLoader<T : Any, out V> {

    fun load(data: T, options: Options): V
}
