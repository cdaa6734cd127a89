package com.welsavo.chocomembersso.ui.number

import com.welsavo.chocomembersso.data.MemberRepository
import com.welsavo.chocomembersso.util.ErrorMessageMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Sends the typed TV code to the server: the screen closes when it is accepted; otherwise it shows
 * the server's error and the inputs are cleared for another try.
 */
class NumberPresenter(private val repository: MemberRepository) : NumberContract.Presenter {

    private var view: NumberContract.View2? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: NumberContract.View2) {
        this.view = view
    }

    override fun detachView() {
        disposables.clear()
        view = null
    }

    override fun validateCode(code: String) {
        view?.showProgress()
        disposables.add(repository.validateCode(code)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { view?.hideProgress() }
            .subscribe({
                view?.closeScreen()
            }, { e ->
                view?.showMessage(ErrorMessageMapper.toMessage(e))
                view?.resetInputs()
            }))
    }
}
