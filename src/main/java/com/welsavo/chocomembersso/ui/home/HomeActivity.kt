/*
 * Shows the sign-in choice screen and runs each login path from a tap to the server call. onCreate
 * inflates the layout and builds one controller per provider. It then rearranges the buttons
 * around the login way stored last time and wires every button. A provider controller hands a
 * token to its listener, the matching loginWith method sends it to MemberRepository, and success
 * closes the screen through skipSignUp. Email login runs in its own activity, and its OK result is
 * caught in onActivityResult; analytics events go out on selection, success, screen show and back
 * press.
 */
package com.welsavo.chocomembersso.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.welsavo.chocomembersso.ChocoMemberSSORefactor
import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.api.response.LoginResponse
import com.welsavo.chocomembersso.login.AccountKitLoginController
import com.welsavo.chocomembersso.login.FacebookLoginController
import com.welsavo.chocomembersso.login.LineLoginController
import com.welsavo.chocomembersso.data.MemberRepository
import com.welsavo.chocomembersso.util.ErrorMessageMapper
import com.welsavo.chocomembersso.ui.BaseActivity
import com.welsavo.app.brivetec.ui.emaillogin.EmailLoginActivity
import com.welsavo.chocomembersso.ui.webview.WebActivity
import com.welsavo.utils.activity.ActivityHelper
import com.welsavo.utils.AppLogger
import com.welsavo.widget.VectorTextView
import com.welsavo.widget.extension.hide
import com.welsavo.widget.extension.isVisible
import com.welsavo.widget.extension.show
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders.EventBuilder
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class HomeActivity : BaseActivity() {

  /**
   * Tag for the AppLogger entries written by the login error handlers; it is the simple name of
   * the runtime class.
   */
  private val TAG = javaClass.simpleName

  /**
   * Created in onCreate; each loginWith method turns a provider token into a server login through
   * it.
   */
  private lateinit var memberRepo: MemberRepository

  /**
   * All three controllers are assigned in onCreate before setClickListeners runs, so the start
   * methods and onActivityResult can use them; reading one before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var accountKitLoginController: AccountKitLoginController
  private lateinit var facebookLoginController: FacebookLoginController
  private lateinit var lineLoginController: LineLoginController

  /**
   * Request code used only for EmailLoginActivity; onActivityResult compares the incoming code
   * with it to recognise the email result.
   */
  private val requestCode = 5568

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before setupPolicyText and setClickListeners, because both look up
    // views by id and would get null otherwise.
    setContentView(R.layout.activity_membersso_home)

    ActivityHelper.init(this)
    memberRepo = MemberRepository()

    // Controllers come first because the click listeners set up at the end call their startLogin
    // methods.
    initAccountKitController()
    initFacebookController()
    initLineController()

    setupPolicyText()
    setClickListeners()
  }

  private fun initAccountKitController() {
    // The listener only forwards the phone-login token to loginWithAccountKit; nothing else in
    // this activity reacts to the controller.
    accountKitLoginController = AccountKitLoginController(object : AccountKitLoginController.AccountKitLoginListener {
      override fun onTokenReceived(accountKitToken: String) {
        loginWithAccountKit(accountKitToken)
      }

      override fun onError(message: String?) {
      }
    })
  }

  private fun initFacebookController() {
    // Both the token and the Facebook id are passed on, because MemberRepository.facebookLogin
    // takes the pair.
    facebookLoginController = FacebookLoginController(object : FacebookLoginController.FacebookLoginListener {
      override fun onTokenReceived(facebookToken: String, facebookId: String) {
        loginWithFacebook(facebookToken, facebookId)
      }

      override fun onError(message: String?) {

      }
    })
  }

  private fun initLineController() {
    // The Line listener has only a token callback, which goes straight to loginWithLine.
    lineLoginController = LineLoginController(object : LineLoginController.LineLoginListener {
      override fun onTokenReceived(lineToken: String) {
        loginWithLine(lineToken)
      }
    })
  }

  /**
   * Builds the clickable policy sentence, then picks one of the layout variants from the stored
   * last login way.
   */
  private fun setupPolicyText() {
    with(SpannableStringBuilder()) {
      val memberText = getString(R.string.membersso_home_policy_member)
      val privacyText = getString(R.string.membersso_home_policy_privacy)
      val andText = getString(R.string.membersso_home_policy_and)

      append(memberText)
      // The span is set right after appending, so length minus the text's length is where that
      // text starts. With a 4-character memberText the span covers 0 to 4. With a 1-character
      // andText and a 4-character privacyText, the length becomes 9 and the later privacy span
      // covers 5 to 9.
      setSpan(TermsOfServiceSpan(this@HomeActivity, this@HomeActivity, memberText, andText, privacyText), length - memberText.length, length, 0)
      append(andText)
      append(privacyText)
      // Set after both appends, so the range covers only privacyText and leaves andText
      // unclickable.
      setSpan(PrivacyPolicySpan(this@HomeActivity, this@HomeActivity, memberText, andText, privacyText), length - privacyText.length, length, 0)

      with(findViewById<TextView>(R.id.membersso_home_policy)) {
        // Without a LinkMovementMethod the TextView does not send touches to
        // ClickableSpan.onClick, so neither link would open.
        movementMethod = LinkMovementMethod()
      }
      // SPANNABLE keeps the spans attached to the text the TextView stores.
      findViewById<TextView>(R.id.membersso_home_policy).setText(this, TextView.BufferType.SPANNABLE)
    }

    // Reads the last login way saved in the app-wide user database; a null entity means none has
    // been stored.
    val userDao = ChocoMemberSSORefactor.getInstance().userDb.latestLoginWayDao()
    val latestLoginWayEntity = userDao.loginWay
    // A stored 0, or no entity at all, gives the neutral layout. Values 1 to 4 pick email,
    // Facebook, phone and Line. Any other value matches no branch, so the views keep their state
    // from the inflated XML.
    if (latestLoginWayEntity != null ) {
      // highlight the login way that was used last time
      when(latestLoginWayEntity.loginWay) {
        0 -> showOldUserLayout()
        1 -> showEmailLastLogin()
        2 -> showFacebookLastLogin()
        3 -> showPhoneLastLogin()
        4 -> showLineLastLogin()
      }
    }else {
      showOldUserLayout()
    }
  }

  /**
   * Shows or hides the Facebook "other" link, then re-anchors the policy text below the lowest
   * visible control.
   */
  private fun updateLoginLayout(showFacebookOther: Boolean) {
    if (showFacebookOther) {
      findViewById<TextView>(R.id.membersso_home_login_facebook_other).show()
    }else {
      findViewById<TextView>(R.id.membersso_home_login_facebook_other).hide()
    }

    // The policy text's topToBottom constraint is changed in place on its existing
    // ConstraintLayout params.
    val noticeParams = findViewById<TextView>(R.id.membersso_home_policy).layoutParams as ConstraintLayout.LayoutParams
    if (showFacebookOther) {
      noticeParams.topToBottom = findViewById<TextView>(R.id.membersso_home_login_facebook_other).id
    }else {
      val lineOther = findViewById<TextView>(R.id.membersso_home_login_line_other)
      // This check reads the visibility the caller has just set, so every show method must call
      // updateLoginLayout last. For example, showFacebookLastLogin shows line_other and then
      // passes false, so the policy text goes under line_other.
      if (lineOther.isVisible()) {
        noticeParams.topToBottom = lineOther.id
      }else {
        // With no "other" links visible, the old-user layout case, the policy text sits under the
        // first-row mail button.
        noticeParams.topToBottom = findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).id
      }
    }
  }

  /**
   * Neutral layout: all four first-row buttons show, the last-login label and its dividers hide,
   * and every "other" link hides. Passing false also hides the Facebook one.
   */
  private fun showOldUserLayout() {
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).setText("")
    findViewById<TextView>(R.id.membersso_home_notice).setText(getString(R.string.membersso_home_notice_old_user))
    findViewById<FrameLayout>(R.id.membersso_home_login_line_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_facebook_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_phone_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_second_click).hide()
    findViewById<TextView>(R.id.membersso_home_login_line_other).hide()
    findViewById<TextView>(R.id.membersso_home_login_phone_other).hide()
    findViewById<TextView>(R.id.membersso_home_login_mail_other).hide()
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).hide()
    findViewById<View>(R.id.membersso_home_notice_left_divide).hide()
    findViewById<View>(R.id.membersso_home_notice_right_divide).hide()
    updateLoginLayout(false)
  }

  /**
   * Keeps only the Line button in the first row and labels which way was used last. Phone and mail
   * appear as "other" links, and the true argument adds the Facebook link.
   */
  private fun showLineLastLogin() {
    findViewById<TextView>(R.id.membersso_home_login_line_first).setText(getString(R.string.membersso_home_login_line))
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).setText(getString(R.string.membersso_home_last_login_way, getString(R.string.membersso_login_way_line)))
    findViewById<TextView>(R.id.membersso_home_notice).setText(getString(R.string.membersso_home_notice_login_other))
    findViewById<FrameLayout>(R.id.membersso_home_login_line_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_facebook_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_phone_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_second_click).hide()
    findViewById<TextView>(R.id.membersso_home_login_line_other).hide()
    findViewById<TextView>(R.id.membersso_home_login_phone_other).show()
    findViewById<TextView>(R.id.membersso_home_login_mail_other).show()
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).show()
    findViewById<View>(R.id.membersso_home_notice_left_divide).show()
    findViewById<View>(R.id.membersso_home_notice_right_divide).show()
    updateLoginLayout(true)
  }

  /**
   * Only the Facebook button stays in the first row. Line, phone and mail become "other" links.
   * False is passed because Facebook is already the main button, so its "other" link must stay
   * hidden.
   */
  private fun showFacebookLastLogin() {
    findViewById<TextView>(R.id.membersso_home_login_facebook_first).setText(getString(R.string.membersso_home_login_facebook))
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).setText(getString(R.string.membersso_home_last_login_way, getString(R.string.membersso_login_way_facebook)))
    findViewById<TextView>(R.id.membersso_home_notice).setText(getString(R.string.membersso_home_notice_login_other))
    findViewById<FrameLayout>(R.id.membersso_home_login_line_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_facebook_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_phone_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_second_click).hide()
    findViewById<TextView>(R.id.membersso_home_login_line_other).show()
    findViewById<TextView>(R.id.membersso_home_login_phone_other).show()
    findViewById<TextView>(R.id.membersso_home_login_mail_other).show()
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).show()
    findViewById<View>(R.id.membersso_home_notice_left_divide).show()
    findViewById<View>(R.id.membersso_home_notice_right_divide).show()
    updateLoginLayout(false)
  }

  /**
   * Only the phone button stays in the first row. Line and mail show as "other" links, and true
   * adds the Facebook one.
   */
  private fun showPhoneLastLogin() {
    findViewById<TextView>(R.id.membersso_home_login_phone_first).setText(getString(R.string.membersso_home_login_phone))
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).setText(getString(R.string.membersso_home_last_login_way, getString(R.string.membersso_login_way_phone)))
    findViewById<TextView>(R.id.membersso_home_notice).setText(getString(R.string.membersso_home_notice_login_other))
    findViewById<FrameLayout>(R.id.membersso_home_login_line_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_facebook_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_phone_first_click).show()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_second_click).hide()
    findViewById<TextView>(R.id.membersso_home_login_line_other).show()
    findViewById<TextView>(R.id.membersso_home_login_phone_other).hide()
    findViewById<TextView>(R.id.membersso_home_login_mail_other).show()
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).show()
    findViewById<View>(R.id.membersso_home_notice_left_divide).show()
    findViewById<View>(R.id.membersso_home_notice_right_divide).show()
    updateLoginLayout(true)
  }

  /**
   * Email uses the separate second mail button instead of the first-row one. Every first-row
   * button hides, and Line, phone and Facebook (through true) become "other" links.
   */
  private fun showEmailLastLogin() {
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).setText(getString(R.string.membersso_home_last_login_way, getString(R.string.membersso_login_way_email)))
    findViewById<TextView>(R.id.membersso_home_notice).setText(getString(R.string.membersso_home_notice_login_other))
    findViewById<FrameLayout>(R.id.membersso_home_login_line_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_facebook_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_phone_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).hide()
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_second_click).show()
    findViewById<TextView>(R.id.membersso_home_login_line_other).show()
    findViewById<TextView>(R.id.membersso_home_login_phone_other).show()
    findViewById<TextView>(R.id.membersso_home_login_mail_other).hide()
    findViewById<VectorTextView>(R.id.membersso_home_last_login_way).show()
    findViewById<View>(R.id.membersso_home_notice_left_divide).show()
    findViewById<View>(R.id.membersso_home_notice_right_divide).show()
    updateLoginLayout(true)
  }

  /**
   * Both the first-row and "other" version of each way start the same flow, so whichever variant
   * is visible behaves alike. The two mail frames both go to email login.
   */
  private fun setClickListeners() {
    findViewById<FrameLayout>(R.id.membersso_home_login_line_first_click).setOnClickListener {
      startLineLogin()
    }
    findViewById<FrameLayout>(R.id.membersso_home_login_facebook_first_click).setOnClickListener {
      startFacebookLogin()
    }
    findViewById<FrameLayout>(R.id.membersso_home_login_phone_first_click).setOnClickListener {
      startAccountKitLogin()
    }
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_first_click).setOnClickListener {
      startEmailLogin()
    }
    findViewById<FrameLayout>(R.id.membersso_home_login_mail_second_click).setOnClickListener {
      startEmailLogin()
    }
    findViewById<TextView>(R.id.membersso_home_login_line_other).setOnClickListener {
      startLineLogin()
    }
    findViewById<TextView>(R.id.membersso_home_login_facebook_other).setOnClickListener {
      startFacebookLogin()
    }
    findViewById<TextView>(R.id.membersso_home_login_phone_other).setOnClickListener {
      startAccountKitLogin()
    }
    findViewById<TextView>(R.id.membersso_home_login_mail_other).setOnClickListener {
      startEmailLogin()
    }
  }

  /**
   * Shared look for the two policy links: bold, half-transparent brand black, no underline and a
   * transparent background.
   */
  abstract class BrandLinkSpan(
    private val context: Context?
  ) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
      // The base ClickableSpan applies the link colour and an underline. The block below overrides
      // them only when a context is present; with a null context the default link style stays.
      super.updateDrawState(ds)
      context?.let {
        with(ds) {
          color = ContextCompat.getColor(it, R.color.membersso_brand_main_black_alpha_50)
          typeface = Typeface.DEFAULT_BOLD
          bgColor = ContextCompat.getColor(it, android.R.color.transparent)
          isUnderlineText = false
        }
      }
    }
  }

  /**
   * Runs the activity's private openPrivacyPolicy, which a nested class may call on the
   * HomeActivity it holds.
   */
  class PrivacyPolicySpan(context: Context,
                          private val activity: HomeActivity,
                          private val memberText: String,
                          private val andText: String,
                          private val privacyText: String) : BrandLinkSpan(context) {

    override fun onClick(widget: View) {
      activity.openPrivacyPolicy()
    }
  }

  /**
   * Same pattern as PrivacyPolicySpan, opening the service terms page instead.
   */
  class TermsOfServiceSpan(context: Context,
                           private val activity: HomeActivity,
                           private val memberText: String,
                           private val andText: String,
                           private val privacyText: String) : BrandLinkSpan(context) {

    override fun onClick(widget: View) {
      activity.openServiceTerms()
    }
  }

  /**
   * The selection is tracked before the Line flow starts. The token comes back through the
   * listener built in initLineController.
   */
  private fun startLineLogin() {
    trackLineLoginSelected()
    lineLoginController.startLogin(this)
  }

  @SuppressLint("CheckResult")
  private fun loginWithLine(lineToken: String) {
    // On subscribe the loading indicator shows; observeOn moves the result handlers to the main
    // thread so they can touch the UI. doFinally hides the indicator once the call ends. Success
    // tracks the event, shows a message and leaves through skipSignUp. Failure logs and shows the
    // text from ErrorMessageMapper. The Disposable from subscribe is not kept.
    memberRepo.lineLogin(lineToken)
      .compose(bindToLifecycle())
      .doOnSubscribe { showLoading() }
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { hideLoading() }
      .subscribe(Consumer<LoginResponse> { response ->
        trackLineLoginSucceeded()
        showMessage(R.string.membersso_login_success)
        skipSignUp()
      }, Consumer { e ->
        AppLogger.log(TAG, " line login to server occur exception $e ")
        e.printStackTrace()
        showMessage(ErrorMessageMapper.map(e))
      })
  }

  private fun startFacebookLogin() {
    trackFacebookLoginSelected()
    facebookLoginController.startLogin(this)
  }

  @SuppressLint("CheckResult")
  private fun loginWithFacebook(facebookToken: String, facebookId: String) {
    // Same chain as loginWithLine; only the repository call, the success tracker and the log text
    // differ.
    memberRepo.facebookLogin(facebookToken, facebookId)
      .compose(bindToLifecycle())
      .doOnSubscribe { showLoading() }
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { hideLoading() }
      .subscribe(Consumer<LoginResponse> { response ->
        trackFacebookLoginSucceeded()
        showMessage(R.string.membersso_login_success)
        skipSignUp()
      }, Consumer { e ->
        AppLogger.log(TAG, " facebook login to server occur exception $e ")
        e.printStackTrace()
        showMessage(ErrorMessageMapper.map(e))
      })
  }

  private fun startAccountKitLogin() {
    trackPhoneLoginSelected()
    accountKitLoginController.startLogin(this)
  }

  @SuppressLint("CheckResult")
  private fun loginWithAccountKit(accountKitToken: String) {
    // Same chain again, for the phone token received from the AccountKit controller.
    memberRepo.accountKitLogin(accountKitToken)
      .compose(bindToLifecycle())
      .doOnSubscribe { showLoading() }
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { hideLoading() }
      .subscribe(Consumer<LoginResponse> { response ->
        trackPhoneLoginSucceeded()
        showMessage(R.string.membersso_login_success)
        skipSignUp()
      }, Consumer { e ->
        AppLogger.log(TAG, " account kit login to server occur exception $e ")
        e.printStackTrace()
        showMessage(ErrorMessageMapper.map(e))
      })
  }

  /**
   * Email login is a separate activity; only an OK result with this request code closes the home
   * screen, in onActivityResult.
   */
  private fun startEmailLogin() {
    trackEmailLoginSelected()
    ActivityHelper.startActivityForResult(this, Intent(this, EmailLoginActivity::class.java), requestCode)
  }

  /**
   * The web page title reuses the same string as the clickable terms text.
   */
  private fun openServiceTerms() {
    val memberText = getString(R.string.membersso_home_policy_member)
    ActivityHelper.startActivity(
      this,
      WebActivity.createIntent(this, memberText, "https://static.tv-service.example/terms/service/android.html")
    )
  }

  /**
   * Title comes from the same string as the clickable privacy text.
   */
  private fun openPrivacyPolicy() {
    val privacyText = getString(R.string.membersso_home_policy_privacy)
    ActivityHelper.startActivity(
      this,
      WebActivity.createIntent(this, privacyText, "https://static.tv-service.example/terms/privacy/android.html")
    )
  }

  /**
   * Leaving goes through onBackPressed, so a successful login also sends the back-press event
   * before the activity finishes.
   */
  private fun skipSignUp() {
    onBackPressed()
  }

  override fun onStart() {
    super.onStart()
    // Paired with reportActivityStop in onStop for Google Analytics activity reporting.
    GoogleAnalytics.getInstance(this).reportActivityStart(this)
  }

  override fun onResume() {
    super.onResume()
    // The screen view is sent on every resume, including returns from the email or web activities.
    with(tracker()) {
      setScreenName("Sign Up Page")
      send(ScreenViewBuilder().build())
    }
  }

  override fun onStop() {
    super.onStop()
    GoogleAnalytics.getInstance(this).reportActivityStop(this)
  }

  /**
   * The event is sent before super.onBackPressed so it still goes out while the activity is
   * closing.
   */
  override fun onBackPressed() {
    with(tracker()) {
      send(EventBuilder()
        .setCategory("12.登入系統")
        .setAction("註冊/登入選項")
        .setLabel("略過")
        .build())
    }
    super.onBackPressed()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result goes to all three controllers, and each handles only the codes it recognises;
    // the email check follows them.
    accountKitLoginController.handleActivityResult(requestCode, resultCode, data)
    facebookLoginController.handleActivityResult(requestCode, resultCode, data)
    lineLoginController.handleActivityResult(requestCode, resultCode, data)
    if (RESULT_OK == resultCode) {
      when(requestCode) {
        // The qualifier picks the field; the bare name is the parameter, which shadows it here.
        this.requestCode -> {
          skipSignUp()
        }
      }
    }
  }

  /**
   * The Line events go only to the Google Analytics tracker. The Facebook, phone and email
   * trackers below also log through appEventsLogger.
   */
  private fun trackLineLoginSelected() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入選項")
      .setLabel("Line")
      .build())

  }

  private fun trackLineLoginSucceeded() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入成功")
      .setLabel("Line")
      .build())

  }

  private fun trackFacebookLoginSelected() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入選項")
      .setLabel("Facebook")
      .build())
    // The same choice is logged a second time through appEventsLogger, with the way in the Source
    // entry of the bundle.
    appEventsLogger().logEvent("12.註冊/登入選項",  Bundle().apply {
      putString("Source", "Facebook")
    })
  }

  private fun trackFacebookLoginSucceeded() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入成功")
      .setLabel("Facebook")
      .build())
    appEventsLogger().logEvent("12.註冊/登入成功",  Bundle().apply {
      putString("Source", "Facebook")
    })
  }

  /**
   * Uses the same category and action as the other selection trackers; only the label and the
   * Source value change.
   */
  private fun trackPhoneLoginSelected() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入選項")
      .setLabel("手機門號")
      .build())
    appEventsLogger().logEvent("12.註冊/登入選項",  Bundle().apply {
      putString("Source", "手機門號")
    })
  }

  private fun trackPhoneLoginSucceeded() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入成功")
      .setLabel("手機門號")
      .build())
    appEventsLogger().logEvent("12.註冊/登入成功",  Bundle().apply {
      putString("Source", "手機門號")
    })
  }

  /**
   * Email has a selection tracker only. Its success is seen here only as an OK activity result,
   * which logs no event of its own.
   */
  private fun trackEmailLoginSelected() {
    tracker().send(EventBuilder()
      .setCategory("12.登入系統")
      .setAction("註冊/登入選項")
      .setLabel("email")
      .build())
    appEventsLogger().logEvent("12.註冊/登入選項", Bundle().apply {
      putString("Source", "email")
    })
  }
}
