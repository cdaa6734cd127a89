package app.ext

import Wk.a_2
import Wk.b_2

/**
 * Passes this to c on the given container and returns Unit, so chaining ends here.
 */
fun b_2.addTo(compositeDisposable: a_2) {
    compositeDisposable.c(this)
}
