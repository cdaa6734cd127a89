@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.voice

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import app.navigation.Navigator
import app.player2.PlayerWrapper
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import player.Description

/**
 * A dialog fragment that plays media: it owns a player, [cdPro2], from its creation to its
 * destruction, and hands it to the subclass to attach its listeners to and to let go of.
 */
abstract class MediaBaseDialogFragment : AppCompatDialogFragment() {

    lateinit var cdPro2: PlayerWrapper
        private set

    /** The navigator of the activity this dialog is in. */
    val navigator: Navigator by lazy { getKoinScope().get { parametersOf(requireActivity()) } }

    private val stopped = PublishSubject.create<Unit>()

    /** Called once the player is made, before the dialog shows. */
    abstract fun attachCdPro(cdPro2: PlayerWrapper)

    /** Called when the dialog goes away, before the player is released. */
    abstract fun detachCdPro(cdPro2: PlayerWrapper)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cdPro2 = Description.obtainPlayer(requireContext())
        attachCdPro(cdPro2)
    }

    override fun onStop() {
        stopped.onNext(Unit)
        super.onStop()
    }

    override fun onDestroy() {
        detachCdPro(cdPro2)
        cdPro2.release()
        super.onDestroy()
    }

    /**
     * Ends a request made while the dialog is started when the dialog stops: the request then
     * fails with a CancellationException.
     */
    fun <T : Any> bindToLifecycle(): SingleTransformer<T, T> =
        SingleTransformer { upstream -> upstream.takeUntil(stopped.firstOrError()) }
}
