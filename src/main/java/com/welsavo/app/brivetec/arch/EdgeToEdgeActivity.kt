package com.welsavo.app.brivetec.arch

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Activity base that draws behind the system bars.
 */
open class EdgeToEdgeActivity : AppCompatActivity() {

    private val pauseSignal = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        pauseSignal.onNext(Unit)
        super.onPause()
    }

    /**
     * Emits when the screen leaves the foreground; streams started in onResume end on it.
     */
    fun lifecycleSignal(): Observable<Unit> = pauseSignal
}
