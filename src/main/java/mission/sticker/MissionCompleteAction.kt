/*
 * When a trigger fires, reports mission completion for the current user through the repository,
 * passing the trigger result. The request runs on the io scheduler. On success the app polling
 * frequency becomes infinity. On failure the error is logged and recorded to Crashlytics, and the
 * trigger is re-enabled so it can fire again.
 */
package mission.sticker

import app.logging.Logger
import android.annotation.SuppressLint
import app.torrevan.TorreVanRepository
import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.player.trigger.mission.MissionCompletionException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import factor.TriggerFactor
import java.util.concurrent.TimeUnit

class MissionCompleteAction(
    private val torreVanRepo: TorreVanRepository
) : TriggerAction<String>() {

    private val tag: String = MissionCompleteAction::class.java.simpleName

    @SuppressLint("CheckResult")
    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, String, out Trigger<TriggerFactor, String>,
            out TriggerListener<TriggerFactor, String>>,
        factor: TriggerFactor,
        result: String?
    ) {
        Logger.d(
            tag,
            "Trigger ${trigger.getTrigger()?.name} 觸發，[$result] 傳送任務完成"
        )
        // The !! below throws before any request is made if result is null. Because timeout comes
        // before retry, each of up to four attempts (one plus three retries) gets its own five
        // seconds, about twenty seconds at worst. The returned disposable is not kept.
        val userId = App.session.user.getId()
        // 觸發任務完成通知
        torreVanRepo.getMissionProgress(userId, result!!).timeout(5, TimeUnit.SECONDS).retry(3L)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe({

                // 更新貼紙任務的輪詢頻率到無限大
                App.setPollingFrequency(App.PollingFrequency.INFINITY)
            }, {
                Logger.d(tag, "Mission complete occur exception.")
                Logger.logException(tag, "Re-enable trigger.", it)
                // 上報例外訊息，並將 Trigger 設定為可觸發
                FirebaseCrashlytics.getInstance()
                    .recordException(MissionCompletionException("Call mission completion fail.", it))
                // Only the failure path re-enables the trigger; success leaves it as the
                // dispatcher set it.
                trigger.setEnabled(true)
            })
    }
}
