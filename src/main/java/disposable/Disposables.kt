package disposable

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Keeps [disposable] in [disposables], to be released with them. */
fun addDisposable(disposable: Disposable, disposables: CompositeDisposable) {
    disposables.add(disposable)
}
