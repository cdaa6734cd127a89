/*
 * Shows the entry screen offering sign-up or sign-in, and opens the matching landing flow through
 * dialogController with request code 5492. The screen closes itself with RESULT_OK once that flow
 * returns OK. tvUserCode chooses between mobile and TV sign-in and is read again in onNewIntent,
 * since the intent flags reuse an existing instance. A text view carries two clickable underlined
 * phrases that open a help article. Every onStart posts a SourceEvent with the source name that
 * was passed in.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.landing

import analytics.SourceEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.tracker.EventReceiver
import app.ui.binding.ButtonPairBinding2
import app.support.popIntentExtra
import landing.LandingMode
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import app.platform.ResourceProvider

class LandingPortalActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context, tvUserCode: String?, sourceName: String?): Intent {
            return Intent(context, LandingPortalActivity::class.java).apply {
                // With SINGLE_TOP plus CLEAR_TOP, an existing instance is brought back and
                // receives onNewIntent instead of a second copy being created. Null arguments are
                // simply not added as extras.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (tvUserCode != null) {
                    putExtra("extra_tv_user_code", tvUserCode)
                }
                if (sourceName != null) {
                    putExtra("extra_source_name", sourceName)
                }
            }
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ButtonPairBinding2.inflate(layoutInflater)
    }

    /**
     * TV登入時的使用者Code,需要作為callback
     */
    private var tvUserCode: String? = null

    fun setupViews() {
        binding.progressInclude.iconBack.apply {
            setOnClickListener {
                finish()
            }
            isVisible = true
        }
        binding.secondaryButton.apply {
            setOnClickListener {
                // Sign-up always uses SIGN_UP and forwards tvUserCode unchanged, even when it is
                // null.
                dialogController.showLanding(LandingMode.SIGN_UP, 5492, tvUserCode)
            }
        }

        binding.primaryButton.apply {
            setOnClickListener {
                // For example, null or "" gives MOBILE_SIGN_IN, while a code such as "AB12" gives
                // TV_SIGN_IN.
                val landingMode = if (tvUserCode.isNullOrEmpty()) LandingMode.MOBILE_SIGN_IN
                                  else LandingMode.TV_SIGN_IN
                dialogController.showLanding(landingMode, 5492, tvUserCode)
            }
        }


        binding.textView.apply {
            // A transparent highlight hides the tap highlight on link text. LinkMovementMethod is
            // what lets the ClickableSpans below receive touches.
            highlightColor = resourceProvider.getColor(android.R.color.transparent)
            movementMethod = LinkMovementMethod()
        }

        val text = resourceProvider.getString(2131952455)
        val coupon = resourceProvider.getString(2131951776)
        // Each phrase is located by indexOf in the full text. For example, in "Get coupon now"
        // with the phrase "coupon", the start is 4 and the end is 4+6=10, so the exclusive span
        // covers characters 4 to 9.
        val couponStartIndex = text.indexOf(coupon)
        val couponEndIndex = couponStartIndex + coupon.length
        val membershipRights = resourceProvider.getString(2131951775)
        val membershipRightsStartIndex = text.indexOf(membershipRights)
        val membershipRightsEndIndex = membershipRightsStartIndex + membershipRights.length

        val spanBuilder = SpannableStringBuilder(text)
        // Both spans open the same help article and share the same styling: super sets the default
        // link look, then the colour is replaced and the underline is forced on.
        spanBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //When ClickableSpan was clicked
                dialogController.showHelpArticle("https://help.example/hc/zh-tw/articles/51489389149465")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.apply {
                    super.updateDrawState(this)
                    resourceProvider.getColor(2131100890).let { color ->
                        setColor(color)
                    }
                    isUnderlineText = true
                }
            }
        }, couponStartIndex, couponEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //When ClickableSpan was clicked
                dialogController.showHelpArticle("https://help.example/hc/zh-tw/articles/51489389149465")

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.apply {
                    super.updateDrawState(this)
                    resourceProvider.getColor(2131100890).let { color ->
                        setColor(color)
                    }
                    isUnderlineText = true
                }
            }
        }, membershipRightsStartIndex, membershipRightsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.textView.text = spanBuilder
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            5492 -> {
                // Only an OK result closes this screen and passes OK to its caller; a cancelled
                // flow leaves the portal open so another option can be chosen.
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        tvUserCode = intent.getStringExtra("extra_tv_user_code")

        setupViews()

        updateShowOnResume(false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent is not replaced here, and sourceName is lazy, so a new intent updates only
        // tvUserCode.
        tvUserCode = intent.getStringExtra("extra_tv_user_code")
    }

    private val resourceProvider by inject<ResourceProvider>()

    /**
     * Read from the intent once, on first access in onStart, falling back to an empty string when
     * the extra is absent.
     */
    private val sourceName by lazy {
        intent.popIntentExtra<String>("extra_source_name") ?: ""
    }

    override fun onStart() {
        super.onStart()

        // Posted on every start, so returning from the landing flow posts the same source again.
        getKoinScope().get<EventReceiver>().post(SourceEvent(sourceName))
    }

}
