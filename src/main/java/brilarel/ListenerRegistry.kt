package brilarel

import tracking.DetachListener
import tracking.DownloadTarget
import tracking.Router
import tracking.UpdateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Copy-on-write lists let listeners be added or removed while another thread walks them.
 */
internal class ListenerRegistry {
    val listeners = CopyOnWriteArrayList<DownloadTarget>()
    val attachListeners = CopyOnWriteArrayList<Router>()
    val detachListeners = CopyOnWriteArrayList<DetachListener>()
    val updateListeners = CopyOnWriteArrayList<UpdateListener>()
}
