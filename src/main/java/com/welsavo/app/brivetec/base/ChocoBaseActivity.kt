package com.welsavo.app.brivetec.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity base of the older member screens on a presenter: it shows the screen's layout, makes its
 * presenter, hands it the view and lets the screen set up its toolbar and views; the presenter lets
 * the view go when the screen is destroyed.
 */
abstract class ChocoBaseActivity<P : ChocoBaseActivity.Presenter<V>, V : Any> : AppCompatActivity() {

    /** A presenter that works on the view it is handed. */
    interface Presenter<V> {
        fun attachView(view: V)
        fun detachView()
    }

    private var presenter: P? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): P

    abstract fun asView(): V

    abstract fun setupViews()

    abstract fun setupToolbarBack()

    fun presenter(): P? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        presenter = createPresenter().also { it.attachView(asView()) }
        setupToolbarBack()
        setupViews()
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }
}
