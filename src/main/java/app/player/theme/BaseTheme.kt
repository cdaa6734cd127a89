/*
 * Defines the order every player theme follows: initialize creates components, then binds events
 * and applies the initial lock at once, while layout is posted to the container's queue and so
 * runs after those steps.
 */
package app.player.theme

import androidx.constraintlayout.widget.ConstraintLayout
import app.eventbus2.EventBus
import app.player.state2.StatePredicate

internal abstract class BaseTheme(
    protected open val container: ConstraintLayout,
    protected open val eventBusFactory: EventBus
) {
    abstract val currentTheme: StatePredicate

    open fun initialize() {
        createComponents()
        container.post { this.layoutComponents() }
        bindEvents()
        applyInitialLock()
    }

    /* 創建模板物件 */
    protected abstract fun createComponents()
    /* 紀錄初始值 */
    protected abstract fun applyInitialLock()
    /* 設置模板 */
    protected abstract fun layoutComponents()
    /* 回收模板 */
    abstract fun dispose(done: () -> Unit)
    /* 綁定事件 */
    protected abstract fun bindEvents()
}
