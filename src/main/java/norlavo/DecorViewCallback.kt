package norlavo

import android.view.View
import android.view.Window
import com.amplitude.android.sessionreplay.a_2

private class DecorViewCallback(
    private val norlaVo: a_2,
    private val window: Window,
) : Function1<View, Unit> {
    /**
     * Forwards each decor view together with the captured window to norlaVo.a.
     */
    override fun invoke(decorView: View) {
        norlaVo.a(decorView, window)
    }
}
