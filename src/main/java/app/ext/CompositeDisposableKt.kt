package app.ext

import io.reactivex.rxjava3.disposables.CompositeDisposable as a_2
import io.reactivex.rxjava3.disposables.Disposable as b_2

/**
 * Adds this to the given container and returns Unit, so chaining ends here.
 */
fun b_2.addTo(compositeDisposable: a_2) {
    compositeDisposable.add(this)
}
