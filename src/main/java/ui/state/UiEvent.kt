/*
 * Describes events a screen reacts to, as one sealed hierarchy that handlers can match
 * exhaustively. Events without data are single objects, and events with data are new instances
 * each time.
 */
package ui.state

import app.error.AppError
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.torrevan.TorreVanProgress
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign

/**
 * Each case passes a different code, from 0 to 302, and state stays private, so only UiEvent
 * itself can read it.
 */
sealed class UiEvent(private val state: Int) {
    object None : UiEvent(0)
    object Loading : UiEvent(51)
    object Idle : UiEvent(61)
    object Pause : UiEvent(62)
    object Hide : UiEvent(63)

    object Close : UiEvent(10)

    /**
     * A plain class, so two alerts with equal fields are still unequal; it carries a callback the
     * receiver may invoke.
     */
    class ChildLockAlert(
        val alertType: ChildLock.AlertType,
        val episodeId: Int,
        val isOfficial: Boolean,
        val callback: () -> Unit
    ) : UiEvent(20)

    object Refresh : UiEvent(21)
    object Retry : UiEvent(22)
    object Back : UiEvent(23)
    object Dismiss : UiEvent(30)
    class Rating2(val rating: Float) : UiEvent(40)
    /**
     * dramaId is private, so receivers can read only dramaName and torreVanProgress.
     */
    class TorreVan(
        private val dramaId: String,
        val dramaName: String,
        val torreVanProgress: TorreVanProgress
    ) : UiEvent(60)
    class PlaybackCompletion(
        private val dramaId: String,
        val episodeId: Int,
        val episodeName: String,
        val count: Int,
        val playableCompletionAction: PlaybackCompletionAction
    ) : UiEvent(102)
    class FreeTrial(private val freeTimestampMillis: Long) : UiEvent(103)
    /**
     * Both pkg and pkgGroup may be null, unlike PurchaseEpisode, which requires a Package.
     */
    class PurchaseDrama(
        val dramaId: String,
        val pkg: Package?,
        val pkgGroup: PackageGroup?
    ) : UiEvent(104)

    class PurchaseEpisode(
        val dramaId: String,
        val pkg: Package
    ) : UiEvent(105)

    /**
     * Being a data object, its toString yields its name, unlike the plain objects here.
     */
    data object ShowEpisodeRemovedToast : UiEvent(106)

    class OpenUrl(val url: String) : UiEvent(90)

    class ShowBts(val btsList: List<BtsInfo>, val position: Int) : UiEvent(71)

    class ShowAboveScreen(
        val aboveScreenData: AboveScreenData
    ) : UiEvent(70)

    class VoiceCampaignShown(
        val voiceCampaign: VoiceCampaign,
        val dramaId: String,
        val dramaName: String
    ) : UiEvent(50)

    class Error(val errorInfo: AppError) : UiEvent(302)

    object Init : UiEvent(300)
    object Ready : UiEvent(301)
}
