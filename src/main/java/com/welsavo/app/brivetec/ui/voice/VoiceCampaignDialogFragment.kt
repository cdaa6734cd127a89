/*
 * Shows a dialog card for a voice campaign tied to a drama, first from the campaign passed in the
 * arguments and then from a fresh copy fetched from VoiceCampaignSource on every start, with up to
 * three retries. onCreate must read the arguments and onStart must load the user before setupView,
 * because the views and the ${userName} substitution read these lateinit fields. The action button
 * is a small state machine: the VIP play state loads the campaign audio into the base class's
 * player, playback callbacks move it to playing, back to play or to an error, and non-VIP users
 * get a purchase button instead. Clicks send tracking events, and each play is recorded in
 * preferences under a key built from the campaign and user ids.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.voice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.PlaybackException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.compat.ColorCompat
import app.image.load.ImageLoader
import http.HttpPlayable
import media.Playable
import app.player.AdPlayerListener
import app.player2.PlayerWrapper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import app.settings.preference.Preferences
import app.tracking3.CustomEvent
import app.ui.binding.CardLayoutBinding
import app.voice.VoiceCampaignSource
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign
import com.welsavo.app.brivetec.entity.voice.VoiceCampaignRecordKey
import com.welsavo.app.brivetec.network.error.voice.NoCampaignError
import com.welsavo.app.brivetec.ui.purchase.PurchaseActivity
import java.util.HashSet
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class VoiceCampaignDialogFragment : MediaBaseDialogFragment() {
    companion object {
        /**
         * Number of retries after the first failed fetch; the 4th failure in a row ends the stream
         * and dismisses the dialog.
         */
        private const val MAX_RETRY_COUNT = 3

        fun newInstance(
            campaign: VoiceCampaign,
            dramaId: String,
            dramaName: String
        ): VoiceCampaignDialogFragment {
            // The argument keys written here must match the ones onCreate reads back, or onCreate
            // throws.
            val fragment = VoiceCampaignDialogFragment()
            val args = Bundle()
            args.putSerializable("voice_campaign", campaign)
            args.putSerializable("extra_drama_id", dramaId)
            args.putSerializable("extra_drama_name", dramaName)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Colours and handles taps on the campaign link text, reading campaign and dramaName straight
     * from the fragment when clicked.
     */
    class ActivityLinkSpan(
        private val view: AppCompatTextView,
        private val fragment: VoiceCampaignDialogFragment,
        private val campaignUrl: String?
    ) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ColorCompat.getColor(view.context, R.color.red)
        }

        override fun onClick(widget: View) {
            // A null URL becomes an empty string, though setupView hides the link whenever the URL
            // is blank.
            fragment.navigator.showWeb(campaignUrl.orEmpty())
            App.eventTracker().event(CustomEvent::class.java).edit { appData -> populateAppDataEvent(appData) }.send(4)
        }

        private fun populateAppDataEvent(appData: CustomEvent): CustomEvent = appData.apply {
            eventOne = fragment.campaign.id
            eventThree = fragment.dramaName
            eventFour = fragment.campaign.name
            eventTen = "語音功能_活動說明"
            api = "user_preference"
        }
    }

    /**
     * Created once on first access, on the main thread, and shared by every view method so that
     * later setupView calls rebind the same card.
     */
    private val binding: CardLayoutBinding by lazy(LazyThreadSafetyMode.NONE) {
        CardLayoutBinding.inflate(layoutInflater)
    }

    // dependencies
    private val campaignService: VoiceCampaignSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from the fragment's Koin scope on first use in onStart.
        getKoinScope().get(qualifier = null, parameters = null)
    }

    // passing arguments
    private lateinit var campaign: VoiceCampaign
    private lateinit var dramaId: String
    private lateinit var dramaName: String

    /**
     * Replaced on every onStart so membership and name changes show after returning, for example
     * from the purchase screen.
     */
    private lateinit var user: User

    override fun attachCdPro(cdPro2: PlayerWrapper) {
        cdPro2.addCallback(object : PlayerWrapper.PlaybackCallback {
            override fun onReady(playable: Playable) {
                // The duration is divided by 1000 before formatting, so 65000 is shown as "01:05".
                binding.eighthText.text = DateUtils.formatElapsedTime(cdPro2.duration / 1000)
            }

            override fun onEnded(playable: Playable) {
                showVipPlayButton()
                updateDuration()
            }

            override fun onFirstPlaybackState(playable: Playable) {}
            override fun onLoadStarted(playable: Playable) {}
            override fun onReasonChanged(playable: Playable, timelineType: Int) {}
            override fun onBuffering(playable: Playable) {}
        })
        // Shows the time left while playing. With timeMs 30000 and positionMs 12000, the label
        // reads "00:18" and the button switches to its playing state.
        cdPro2.addPositionListener { positionMs, position, timeMs, durationMs, bufferedMs, bufferedPercent ->
            if (cdPro2.isPlaying && 0 < timeMs && 0 < positionMs) {
                showPlayingVipButton()
                binding.eighthText.text = DateUtils.formatElapsedTime((timeMs - positionMs) / 1000)
            }
        }
        cdPro2.addPlayerListener(object : AdPlayerListener.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // A failed playback puts the play button back so the user can tap again.
                showVipPlayButton()
            }
        })
    }

    /**
     * Stops playback when the player is detached, so audio does not outlive the dialog.
     */
    override fun detachCdPro(cdPro2: PlayerWrapper) {
        cdPro2.stop()
    }

    private fun prepareCampaignFile(playWhenReady: Boolean) {
        // With no file, nothing is loaded and the play button comes back.
        if (!campaign.file.isNullOrBlank()) {
            val playable = HttpPlayable(campaign.file)
            // Called only from the VIP button's click, after resetPlayButton has disabled it.
            cdPro2.loadKeepingPosition(playable, playWhenReady)
        } else {
            showVipPlayButton()
        }
    }

    private fun setupView() = binding.run {
        // Membership picks which layout is visible, and VIP status separately picks the button
        // state at the end.
        val isMember = user.isMember()
        val isVip = user.isVip()

        contentLayout.visibility = if (isMember) View.VISIBLE else View.GONE
        innerLayout.visibility = if (!isMember) View.VISIBLE else View.GONE

        // avatar
        activity?.applicationContext
            ?.run { ImageLoader.with(this) }
            ?.asBitmap()
            ?.load(campaign.avatar)
            ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            ?.into(iconImage)

        // update the layout.
        contentLayout.visibility = if (isMember) View.VISIBLE else View.GONE
        innerLayout.visibility = if (!isMember) View.VISIBLE else View.GONE

        // 訪客問候.
        secondText.text = campaign.guestGreeting

        // 訪客訊息, 可捲動.
        firstText.text = campaign.guestMessage
        // Lets a long guest message scroll inside its own text view.
        firstText.movementMethod = ScrollingMovementMethod()

        // 名稱.
        fifthText.text = replaceUserName(campaign.name)

        // 主標.
        seventhText.text = replaceUserName(campaign.titleGreeting)

        sixthText.text = replaceUserName(campaign.messageGreeting)

        // 語音長度.
        updateDuration()

        val url = campaign.campaignUrl
        // 活動連結. 無文案時使用預設文字
        val text = if (!campaign.campaignUrlLabel.isNullOrBlank()) campaign.campaignUrlLabel else getString(R.string.voice_handbook)
        fourthText.run {
            // A transparent highlight keeps a tap on the link from flashing a highlight colour.
            setHighlightColor(ColorCompat.getColor(context, android.R.color.transparent))
            // ClickableSpan only receives taps when the text view uses a link movement method.
            movementMethod = LinkMovementMethod()
            visibility = if (!url.isNullOrBlank()) View.VISIBLE else View.GONE
            (SpannableStringBuilder(text)).apply {
                // 文字顏色連結
                setSpan(ActivityLinkSpan(fourthText, this@VoiceCampaignDialogFragment, url), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // 底線
                setSpan(object : UnderlineSpan() {}, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.run {
                setText(this)
            }
        }

        // 關閉文案.
        thirdText.text = campaign.closeBtnLabel
        // The close label only dismisses the dialog; playback is stopped through detachCdPro.
        thirdText.setOnClickListener { dismiss() }

        // 按鈕
        if (isVip) showVipPlayButton() else showNonVipPlayButton()
    }

    private fun updateDuration() {
        // Restores the campaign's stated length in seconds, used at setup and after playback ends
        // in place of the countdown.
        binding.eighthText.text = DateUtils.formatElapsedTime(campaign.duration)
    }

    private fun resetPlayButton() = binding.actionButton.run {
        // The button is disabled and its click does nothing while loading, so repeated taps can't
        // start another load. It is enabled again by onEnded or onPlayerError, or at once when
        // the campaign has no file.
        isEnabled = false
        icon = null
        setText(R.string.gotv__voice_loading)
        setBackgroundColor(ColorCompat.getColor(context, R.color.gray_btn))
        setOnClickListener { /* no-op */ }
    }

    private fun showVipPlayButton() = binding.actionButton.run {
        text = campaign.playBtnVipLabel
        isEnabled = true
        icon = ColorCompat.getDrawable(context, R.drawable.act_icon_vol)
        setBackgroundColor(ColorCompat.getColor(context, R.color.gray_btn))
        // One tap disables the button, starts loading with autoplay, sends a tracking event and
        // records the play.
        setOnClickListener {
            resetPlayButton()
            prepareCampaignFile(playWhenReady = true)

            App.eventTracker().event(CustomEvent::class.java).edit { appData ->
                appData.apply {
                    eventOne = campaign.id
                    eventThree = dramaName
                    eventFour = campaign.name
                    eventTen = "語音功能_播放語音"
                    api = "user_preference"
                }
            }.send(4)

            // mark this campaign as played.
            getKoinScope().get<Preferences>().getStringSet(
                "voice_campaign_played_id",
                HashSet<String>()
            ).toMutableSet().run {
                // The record is added to a copy of the stored set and the whole set is written
                // back; replaying the same campaign as the same user leaves the set unchanged.
                add(VoiceCampaignRecordKey.formatVoicePlayRecordId(campaign.id, user.getId()))
                getKoinScope().get<Preferences>().putStringSet(
                    "voice_campaign_played_id",
                    this
                )
            }
        }
    }

    /**
     * Called on every position tick while playing; it only disables the button and changes its
     * text, keeping the background and the click listener.
     */
    private fun showPlayingVipButton() = binding.actionButton.run {
        text = campaign.playingBtnVipLabel
        isEnabled = false
        icon = null
    }

    private fun showNonVipPlayButton() = binding.actionButton.run {
        text = campaign.playBtnNonVipLabel
        setBackgroundColor(ColorCompat.getColor(context, R.color.pink))
        icon = ColorCompat.getDrawable(context, R.drawable.act_btn_premium)
        // Opens the purchase screen for non-VIP users instead of playing audio, and tracks the
        // upgrade tap.
        setOnClickListener {
            // start purchase activity.
            val intent = PurchaseActivity.createIntent(context, "voice_function")
            startActivity(intent)

            // 記錄升級 VIP 的點擊事件
            App.eventTracker().event(CustomEvent::class.java).edit { appData ->
                appData.apply {
                    eventOne = campaign.id
                    eventThree = dramaName
                    eventFour = campaign.name
                    eventTen = "語音功能_升級VIP"
                    api = "user_preference"
                }
            }.send(4)
        }
    }

    /**
     * For example, "Hi ${USERNAME}!" with the name Amy becomes "Hi Amy!".
     */
    private fun replaceUserName(template: String): String {
        // The literal ${userName} placeholder is matched in any letter case.
        return template.replace("\${userName}", user.getName(), ignoreCase = true)
    }

    // ==========================================
    //  fragment lifecycle
    // ==========================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the campaign argument is missing or is not a VoiceCampaign, and the !! calls
        // throw on missing drama strings.
        campaign = arguments?.get("voice_campaign") as VoiceCampaign
        dramaId = arguments?.getString("extra_drama_id")!!
        dramaName = arguments?.getString("extra_drama_name")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, and the shared card binding is added into its
        // root.
        val view = inflater.inflate(R.layout.dialog_voice_campaign, null, false)
        // The dialog's frame holds the campaign card.
        (view as ViewGroup).addView(binding.root)
        // A transparent window background lets only the card's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onStart() {
        // The view is first built from the current campaign, then rebuilt if the remote fetch
        // succeeds.
        super.onStart()

        // current user.
        user = App.userManager().user

        // update the views based on user data.
        setupView()

        // early return if there's no host activity.
        val activity: FragmentActivity = activity ?: return

        // fetch remote campaign from the remote service.
        campaignService.getVoiceCampaign(dramaId)
            .timeout(5, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen { errors -> errors.retryCampaign(MAX_RETRY_COUNT) }
            .subscribe(
                {
                    // A newer campaign from the service replaces the one passed in the arguments.
                    campaign = it
                    // Rebuilds the views only while the host is alive and the dialog is visible;
                    // otherwise only the field is updated.
                    if (!activity.isFinishing && isVisible) setupView()
                },
                {
                    // dismiss on error.
                    dismiss()
                }
            )
    }

    // 除 NoCampaignError 外, 最多重試 retryCount 次
    private fun Flowable<Throwable>.retryCampaign(retryCount: Int): Flowable<*> =
        zipWith(Flowable.range(1, retryCount + 1),
            BiFunction { error: Throwable, i: Int ->
                if (error !is NoCampaignError && i <= retryCount) {
                    // Each attempt gets its own 5 second timeout, and a zero-delay timer
                    // resubscribes at once, so a timeout counts as an ordinary failure and is
                    // retried.
                    Flowable.timer(0, TimeUnit.SECONDS)
                } else {
                    // A NoCampaignError, or a 4th error paired with index 4 of the range, is
                    // rethrown, which ends the fetch and makes onStart dismiss the dialog.
                    throw error
                }
            })
}
