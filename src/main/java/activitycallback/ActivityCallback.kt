/*
 * Lets different implementations receive the current top-level AppCompatActivity through one
 * callback.
 */
package activitycallback

import androidx.appcompat.app.AppCompatActivity

/**
 * 當需要不同的實作去取得當前上層的 Activity 時，可以將此介面加入新的實作
 */
interface ActivityCallback {
    fun onActivity(activity: AppCompatActivity)
}
