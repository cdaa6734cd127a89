/*
 * Runs the home screen: it sets up the toolbar (title or logo, cast button, cart badge, search),
 * starts several background fetches, and coordinates the launch sequence of loading dialog, popup
 * interstitial and stacked home dialogs. On a fresh create, checkFirstOpen decides whether the
 * popup ad is loaded, and showLoadingDialog sets loadingDialog. The ad callbacks and
 * onLoadingDialogDismissed share canShowHomeDialogs and loadingDialog, so the popup or the home
 * dialogs appear only after both the ad result and the loading dialog are done. A second
 * interstitial, shown after an OK result for request 9487, is loaded or destroyed as the observed
 * user's VIP status changes. Firebase and push tokens are sent as user tags, and lifecycle
 * callbacks forward start, stop and resume to the analytics trackers.
 */
package com.welsavo.app.brivetec.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.app.MediaRouteButton;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.s;

import com.appsflyer.AppsFlyerLib;
import com.welsavo.ad.AdError;
import com.welsavo.ad.AdListener;
import com.welsavo.ad.AdOption;
import com.welsavo.ad.AdResponse;
import com.welsavo.ad.AdUnit;
import com.welsavo.ad.AdUnitFactory;
import com.welsavo.ad.interstitial.AdInterstitial;
import com.welsavo.app.brivetec.App;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.analytics.ParamsBuilder;
import com.welsavo.app.brivetec.arch.BaseActivity;
import com.welsavo.app.brivetec.common.ConfigStore;
import com.welsavo.app.brivetec.common.PushTokenStore;
import com.welsavo.app.brivetec.common.TrackedAdCallback;
import com.welsavo.app.brivetec.fragment.DMHomeFragment;
import com.welsavo.app.brivetec.helper.DelayHelper;
import com.welsavo.app.brivetec.helper.DialogObservable;
import com.welsavo.app.brivetec.helper.HomePageTracker;
import com.welsavo.app.brivetec.helper.Navigator;
import com.welsavo.app.brivetec.manager.AppComponent;
import com.welsavo.app.brivetec.manager.SessionManager;
import com.welsavo.app.brivetec.network.config.model.ForceUpdateResponse;
import com.welsavo.app.brivetec.network.staticdata.model.Announcement;
import com.welsavo.app.brivetec.preference.Prefs;
import com.welsavo.app.brivetec.preference.PushTag;
import com.welsavo.app.brivetec.repository.config.ConfigRepository;
import com.welsavo.app.brivetec.repository.launch.RemoteLaunchRepository;
import com.welsavo.app.brivetec.repository.purchase.PurchaseBackgroundRepository;
import com.welsavo.app.brivetec.repository.staticdata.QuestionRepository;
import com.welsavo.app.brivetec.ui.integrate.IntegrateActivity;
import com.welsavo.app.brivetec.ui.loading.LoadingDialog;
import com.welsavo.app.brivetec.ui.purchase.PurchaseActivity;
import com.welsavo.app.brivetec.ui.search.SearchActivity;
import com.welsavo.app.brivetec.ui.webview.WebActivity;
import com.welsavo.app.brivetec.utils.CollectionUtils;
import com.welsavo.app.brivetec.utils.tag.TagUtils;
import com.welsavo.app.brivetec.widget.dialog.DialogHelper;
import com.welsavo.adsdk.banner.BannerAd;
import com.welsavo.chocokinesis.TagCallback;
import com.welsavo.chocokinesis.event.TagRequest;
import com.welsavo.chocomembersso.SsoHelper;
import com.welsavo.chocomembersso.entity.user.User;
import com.welsavo.utils.AppLogger;
import com.welsavo.utils.app.ActivityHelper;
import com.welsavo.utils.app.VersionUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mobileapptracker.MobileAppTracker;
import com.mopub.mobileads.MoPubInterstitial;

import io.b.m;

import java.util.List;

/**
 * Lint's CheckResult warning is turned off for the whole class, because the values returned by the
 * chained handler calls below are never kept.
 */
@SuppressLint("CheckResult")
public class DMHomeActivity extends BaseActivity {

    private TextView toolbarTitle;
    private TextView cartBadge;
    private ImageView toolbarImage;
    /**
     * Non-VIP users cannot use this button: onMediaRouteTouch consumes their touch.
     */
    private MediaRouteButton mediaRouteButton;
    private ConstraintLayout cartContainer;
    private ImageView searchButton;
    private ViewStub miniControllerStub;
    /**
     * Holds the overlay currently on screen so that onCastStateChanged can remove it before
     * building another one; onCastOverlayDismissed sets it back to null.
     */
    private IntroductoryOverlay castOverlay;

    /**
     * Non-null only from showLoadingDialog until the dialog is dismissed. The popup ad callbacks
     * check it to decide whether to show something now or leave that to onLoadingDialogDismissed.
     */
    private LoadingDialog loadingDialog;
    private BannerAd bannerAd;
    /**
     * Loaded only by checkFirstOpen, and only on a launch that is not the first one and for a user
     * who is not VIP.
     */
    private AdInterstitial interstitialPopupAd;
    /**
     * Set when the popup ad loads. When it is present, onLoadingDialogDismissed shows it instead
     * of the home dialogs, which then follow once it closes.
     */
    private MoPubInterstitial popupInterstitial;
    /**
     * Null while the user is VIP or before playerCloseAd has loaded. onUserChanged destroys it and
     * resets it to null when the user becomes VIP.
     */
    private MoPubInterstitial playerCloseInterstitial;
    private AdInterstitial playerCloseAd;
    private ConfigRepository configRepository;
    private QuestionRepository staticDataRepository;
    private RemoteLaunchRepository remoteLaunchRepository;
    private PurchaseBackgroundRepository purchaseBackgroundRepository;

    private String tag = getClass().getSimpleName();
    /**
     * Assigned in every onCreate and dereferenced in onResume, so it must be set before the first
     * resume.
     */
    public MobileAppTracker appTracker = null;

    // 首頁
    private FrameLayout homeContainer;
    DMHomeFragment homeFragment;

    // set by an OK result for request 9487; the player-close ad is shown on the next start
    private boolean needsRefresh = false;
    /**
     * Becomes true once the launch sequence may move on: on the first launch, for VIP users, or
     * when the popup ad has either loaded or failed.
     */
    private boolean canShowHomeDialogs = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * The optional source goes into "key_from" and any extras are merged in. SINGLE_TOP together
     * with CLEAR_TOP reuses an existing home instance and clears the activities above it, so the
     * new intent arrives through onNewIntent.
     */
    public static Intent createIntent(@NonNull Context context, @Nullable String from, @Nullable Bundle extras) {
        Intent intent = new Intent(context, DMHomeActivity.class);
        if (null != from) intent.putExtra("key_from", from);
        if (null != extras) intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Makes later getIntent calls return the latest intent delivered to the reused instance,
        // not the one it was first created with.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The repositories are created before the load calls further down, because those calls
        // read them.
        configRepository = new ConfigRepository(this);
        staticDataRepository = new QuestionRepository();
        remoteLaunchRepository = new RemoteLaunchRepository(this, AppComponent.getInstance().getApiService());
        purchaseBackgroundRepository = new PurchaseBackgroundRepository(this, AppComponent.getInstance().getApiService());
        bindViews();
        bindListeners();
        // Must run before checkFirstOpen, which calls interstitialPopupAd.load(), and before
        // onStart's observeUserLogin, whose handler may call playerCloseAd.load().
        initAds();
        // This launch-only work is skipped when the activity is recreated from saved state. In
        // that case no loading dialog or popup ad is shown, and canShowHomeDialogs stays false.
        if (savedInstanceState == null) {
            checkFirstOpen();
            showLoadingDialog();
            AppsFlyerLib.getInstance().trackAppLaunch(this, getString(R.string.apps_flyer_key));
        }

        // init MobileAppTracker
        appTracker = MobileAppTracker.init(getApplicationContext(), getString(R.string.mobile_app_tracking_advertiser_id), getString(R.string.mobile_app_tracking_coversion_key));

        // When the instance id is obtained, handleFirebaseToken receives it and chains the
        // push-token lookup and the tagging.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this::handleFirebaseToken);

        loadBannerAdId();
        checkForceUpdate();
        loadQuestionnaires();
        loadAnnouncements();
        loadRemoteLaunch();
        loadPurchaseBackground();
        loadMissions();
    }

    /**
     * Logs the Firebase token, then fetches the push token and passes both to syncUserTags, with
     * logFirebaseTokenError as the second handler.
     */
    private void handleFirebaseToken(@NonNull InstanceIdResult r) {
        String token = r.getToken();
        AppLogger.Instance.log(tag, " FireBase token " + token);
        PushTokenStore.Instance
                .fetchToken(this)
                .a(io.b.a.b.a_2.a())
                .a(pushToken -> syncUserTags(token, pushToken),
                        DMHomeActivity::logFirebaseTokenError);
    }

    private static void logFirebaseTokenError(Throwable throwable) {
    }

    private void syncUserTags(@Nullable String token, String pushToken) {
        tagPushStatus();
        // The argument order is swapped on purpose: tagServiceTokens takes the push token first
        // and the Firebase token second.
        tagServiceTokens(pushToken, token);
        tagPushAndRegion();
    }

    private void bindViews() {
        toolbarImage = (ImageView) findViewById(R.id.home_toolbar_image);
        toolbarTitle = (TextView) findViewById(R.id.home_toolbar_title);
        mediaRouteButton = (MediaRouteButton) findViewById(R.id.home_toolbar_media_route_button);
        cartContainer = (ConstraintLayout)findViewById(R.id.home_toolbar_cart_container);
        cartBadge = (TextView) findViewById(R.id.home_toolbar_cart_badge);
        searchButton = (ImageView) findViewById(R.id.home_toolbar_search);
        homeContainer = (FrameLayout) findViewById(R.id.home_container);
        // 首頁
        this.homeFragment = (DMHomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        miniControllerStub = (ViewStub) findViewById(R.id.home_mini_controller);
        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);

        // The cart badge stays visible until "view_page_ec" is stored as true, which onCartClick
        // does on the first tap.
        if(!Prefs.getBoolean("view_page_ec", false)) {
            cartBadge.setVisibility(View.VISIBLE);
        }

        else {
            cartBadge.setVisibility(View.INVISIBLE);
        }
    }

    private void bindListeners() {

        mediaRouteButton.setOnTouchListener(this::onMediaRouteTouch);

        cartContainer.setOnClickListener(this::onCartClick);

        searchButton.setOnClickListener(this::onSearchClick);
    }

    /**
     * Only ACTION_DOWN is examined. For a non-VIP user, the event is logged and true is returned,
     * which consumes the touch so the button never opens the cast chooser. VIP users get false,
     * and the button handles the touch normally.
     */
    private boolean onMediaRouteTouch(View v, MotionEvent e) {
        if (e.getAction() != MotionEvent.ACTION_DOWN) return false;
        User user = App.userManager().getUser();
        if (!user.isVIP()) {
            HomePageTracker.log(this, "chromecast_home_page");
            return true;
        }

        return false;
    }

    /**
     * Sends a click hit and an event, records that the shop page was seen so the badge stays
     * hidden on later launches, then opens the shop URL in WebActivity.
     */
    private void onCartClick(View v) {
        App.getTracker().sendHit(1, new HitBuilders.EventBuilder()
                .setCategory("01. CHOCOSHOP").setAction("Click").setLabel("Click").build());
        App.getTracker().logEvent(2, "chocoshop_click", new ParamsBuilder().put("click", "預告片觀看紀錄").build());

        Prefs.put("view_page_ec", true);
        cartBadge.setVisibility(View.INVISIBLE);

        ActivityHelper.start(this, WebActivity.Companion.createIntent(this, "CHOCOSHOP", getString(R.string.brivetec_ec_url)));
    }

    private void onSearchClick(View v) {
        ActivityHelper.start(this, new Intent(this, SearchActivity.class));
    }

    private void initAds() {
        // Both ad units are built with the ad id from ConfigStore, read synchronously here;
        // loadBannerAdId fetches it separately.
        AdUnit.Instance popupAdUnit =
                AdUnitFactory.Instance.create(
                        this, "YOUR_POPUP_AD_UNIT_ID",
                        ConfigStore.Instance.getAdId(this), new AdOption[0]);

        interstitialPopupAd = new AdInterstitial(popupAdUnit, new AdListener() {

            @Override
            public void onAdFailed(@Nullable Object extra1, @Nullable AdError extra2) {
                handleAdFailed((AdUnit.Instance) extra1, extra2);
            }

            @Override
            public void onAdLoaded(@Nullable Object extra1, @Nullable Object res) {
                handleAdLoaded((AdUnit.Instance) extra1, (AdResponse.Interstitial) res);
            }

            // Any load result sets canShowHomeDialogs. The interstitial is shown at once only if
            // the loading dialog is already gone and the ad is ready; otherwise
            // onLoadingDialogDismissed shows it later.
            public void handleAdLoaded(@Nullable AdUnit.Instance extra1, @Nullable AdResponse.Interstitial res) {
                super.onAdLoaded(extra1, res);
                canShowHomeDialogs = true;
                popupInterstitial = res.getInterstitial();
                if (loadingDialog == null
                        && popupInterstitial != null && popupInterstitial.isReady()) {
                    popupInterstitial.show();
                }
            }

            // A failure also lets the launch sequence continue. The home dialogs are shown
            // directly if the loading dialog is gone; otherwise onLoadingDialogDismissed shows
            // them.
            public void handleAdFailed(@Nullable AdUnit.Instance extra1, @Nullable AdError extra2) {
                super.onAdFailed(extra1, extra2);
                canShowHomeDialogs = true;
                if (loadingDialog == null) {
                    showHomeDialogs();
                }
            }
        }, new TrackedAdCallback(App.eventTracker(), "interstitial_popup", "", "") {
            @Override
            public void onCallback(@Nullable Object extra) {
                onAdClosed((AdResponse.Interstitial) extra);
            }

            @Override
            public void onAdClosed(AdResponse.Interstitial ad) {
                super.onAdClosed(ad);
                showHomeDialogs();
            }
        });

        AdUnit.Instance closeAdUnit =
                AdUnitFactory.Instance.create(
                        this, "YOUR_PLAYER_CLOSE_AD_UNIT_ID",
                        ConfigStore.Instance.getAdId(this), new AdOption[0]);
        playerCloseAd = new AdInterstitial(closeAdUnit, new AdListener() {
            @Override
            public void onAdLoaded(@Nullable Object extra1, @Nullable Object res) {
                handleAdLoaded((AdUnit.Instance) extra1, (AdResponse.Interstitial) res);
            }

            // Only stores the loaded interstitial. showPlayerCloseAd displays it later.
            public void handleAdLoaded(@Nullable AdUnit.Instance extra1, @Nullable AdResponse.Interstitial res) {
                super.onAdLoaded(extra1, res);
                playerCloseInterstitial = res.getInterstitial();
            }
        }, new TrackedAdCallback(App.eventTracker(), "interstitial_player_close", "", "") {
            @Override
            public void onCallback(@Nullable Object extra) {
                onAdClosed((AdResponse.Interstitial) extra);
            }

            @Override
            public void onAdClosed(AdResponse.Interstitial ad) {
                super.onAdClosed(ad);
                if (playerCloseInterstitial != null) playerCloseInterstitial.load();
            }
        });
    }

    @UiThread
    private void loadBannerAdId() {
        User user = App.userManager().getUser();
        if (user.isVIP()) return;

        ConfigStore.Instance
                .fetchAdId(this)
                .a(io.b.a.b.a_2.a())
                .a(this::initBannerAd, DMHomeActivity::logBannerAdError);
    }

    /**
     * Builds the banner with three theme colors. onBackPressed dismisses it first if it is
     * showing.
     */
    private void initBannerAd(@Nullable String adId) {
        int mainGreen = ContextCompat.getColor(this, R.color.brand_main_green);
        int silver = ContextCompat.getColor(this, R.color.gray_light);
        int deepYellow = ContextCompat.getColor(this, R.color.yellow_deep);
        bannerAd = new BannerAd(adId, this, "YOUR_BANNER_AD_UNIT_ID", mainGreen, silver, deepYellow);
    }

    private static void logBannerAdError(Throwable throwable) {
    }

    private void checkForceUpdate() {
        configRepository
                .fetchForceUpdate()
                .a(io.b.a.b.a_2.a())
                .a(this::showForceUpdateDialog, DMHomeActivity::logForceUpdateError);
    }

    private static void logForceUpdateError(Throwable throwable) {
    }

    /**
     * Does nothing unless the response flags a forced update. The dialog's only action opens the
     * store listing.
     */
    private void showForceUpdateDialog(ForceUpdateResponse response) {
        if (!response.isForceUpdate()) return;

        DialogHelper.Factory
                .create(
                        this,
                        null,
                        false,
                        getString(R.string.dialog_force_update_title),
                        getString(R.string.dialog_force_update_content),
                        getString(R.string.action_update),
                        null,
                        this::openPlayStore,
                        null,
                        false)
                .show();
    }

    /**
     * First tries the store URI formatted with this package name. If no app can handle it, an
     * ActivityNotFoundException falls back to the web URL in the same format. Returns true in both
     * cases.
     */
    private boolean openPlayStore(AlertDialog d) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.google_play_uri, getPackageName()))));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.google_play_url, getPackageName()))));
        }
        return true;
    }

    private void loadQuestionnaires(){
        staticDataRepository.fetchQuestionnaires()
                .a(createAdUnitEmpty())
                .a(DMHomeActivity::onQuestionnaires, DMHomeActivity.this::logQuestionnaireError);
    }

    private static void onQuestionnaires(List questionnaires) {
    }

    private void logQuestionnaireError(Throwable throwable) {
        AppLogger.Instance.log(tag, " fetch static data questionnaires occur exception. " + throwable);
    }

    private void loadAnnouncements(){
        // onAnnouncements ignores the list it receives; buildAnnouncementDialog later reads the
        // announcement from staticDataRepository.getAnnouncement() instead.
        staticDataRepository.fetchAnnouncements()
                .a(createAdUnitEmpty())
                .a(DMHomeActivity::onAnnouncements, DMHomeActivity.this::logAnnouncementError);
    }

    private static void onAnnouncements(List announcements) {
    }

    private void logAnnouncementError(Throwable throwable) {
        AppLogger.Instance.log(tag, " fetch static data announcements occur exception. " + throwable);
    }

    private void loadRemoteLaunch(){
        remoteLaunchRepository.fetchLaunches().a(DMHomeActivity::onRemoteLaunch, DMHomeActivity.this::logRemoteLaunchError);
    }

    private static void onRemoteLaunch(List launches) {
    }

    private void logRemoteLaunchError(Throwable throwable) {
        AppLogger.Instance.log(tag, " fetch remote launch occur exception. " + throwable);
        throwable.printStackTrace();

    }

    private void loadPurchaseBackground(){
        purchaseBackgroundRepository.fetchBackgrounds().a(DMHomeActivity::onPurchaseBackground, DMHomeActivity.this::logPurchaseBackgroundError);
    }

    private static void onPurchaseBackground(List backgrounds) {
    }

    private void logPurchaseBackgroundError(Throwable throwable) {
        AppLogger.Instance.log(tag, " fetch remote purchase background occur exception. " + throwable);
        throwable.printStackTrace();
    }

    private void loadMissions() {
        // Missions are requested for the current user's id. onMissions then checks the repository
        // rather than the list it is passed.
        getMissionRepository()
                .fetchMissions(App.userManager().getUser().getId())
                .a(this::onMissions, this::logMissionsError);
    }

    private void onMissions(List m) {
        // Polling is started once only when the repository holds at least one mission; with an
        // empty result, nothing happens.
        if (!getMissionRepository().getMissions().isEmpty()) {
            App.pollingStart(App.PollingFrequency.ONCE);
        }
    }

    private void logMissionsError(Throwable throwable) {
        AppLogger.Instance.log(tag, " fetch remote missions occur exception. " + throwable);
        throwable.printStackTrace();

    }

    /**
     * Chooses the toolbar mode from the resource type. For example, a string id shows the title
     * text and hides the logo, while a drawable id shows the logo and hides the title. Any other
     * type leaves the toolbar unchanged. An id that does not exist makes getResourceTypeName throw
     * Resources.NotFoundException.
     */
    public void setToolbarResource(@AnyRes int res) {
        String type = getResources().getResourceTypeName(res);

        switch (type) {
            case "string":
                toolbarImage.setVisibility(View.GONE);
                toolbarTitle.setVisibility(View.VISIBLE);
                toolbarTitle.setText(getString(res));
                break;
            case "drawable":
                toolbarImage.setVisibility(View.VISIBLE);
                toolbarImage.setImageDrawable(ContextCompat.getDrawable(this, res));
                toolbarTitle.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records referral sources and measures a session on every resume, using the tracker that
        // onCreate set up.
        appTracker.setReferralSources(this);
        appTracker.measureSession();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // The player-close ad waits for this start after the OK result, rather than being shown
        // from onActivityResult.
        if (needsRefresh) {
            onReturnFromLogin();
        }

        // Subscribes on every start, so the player-close ad state follows the current user each
        // time the screen becomes visible.
        observeUserLogin();
    }
    private void onReturnFromLogin() {
        // The flag is cleared first so that a later start does not show the ad again.
        needsRefresh = false;
        DelayHelper.post(this, this::showPlayerCloseAd);
    }

    /**
     * Shows the ad only to non-VIP users, and only if it has loaded and is ready; otherwise it
     * does nothing. Always returns null.
     */
    private s showPlayerCloseAd() {
        if (!App.userManager().getUser().isVIP()
                && playerCloseInterstitial != null && playerCloseInterstitial.isReady())
            playerCloseInterstitial.show();
        return null;
    }

    private void observeUserLogin() {
        App.userManager().observeUser()
                .a(createAdUnitEmpty())
                .a(io.b.a.b.a_2.a())
                .a(this::onUserChanged, DMHomeActivity.this::logLoginError);
    }

    /**
     * On becoming VIP, any loaded player-close interstitial is destroyed and dropped. For a
     * non-VIP user, a load starts only when none is held, so repeated user updates do not reload
     * an ad that is already present.
     */
    private void onUserChanged(User u) {
        if (u.isVIP()) {
            if (playerCloseInterstitial != null) {
                playerCloseInterstitial.destroy();
                playerCloseInterstitial = null;
            }
        }
        else if (playerCloseInterstitial == null) {
            playerCloseAd.load();
        }
    }

    private void logLoginError(Throwable throwable) {
        AppLogger.Instance.log(tag, " register login subject occur exception. " + throwable);
        throwable.printStackTrace();
    }

    /**
     * A stored first-open timestamp of 0 means this is the first launch: the timestamp is saved,
     * and the popup ad is skipped. On later launches, non-VIP users trigger the popup ad load,
     * while VIP users go straight to the home dialogs.
     */
    private void checkFirstOpen() {
        if (0L != Prefs.getLong("timestamp_millis_first_open", 0L)) {
            if (!App.userManager().getUser().isVIP())
                interstitialPopupAd.load();
            else
                canShowHomeDialogs = true;
        } else {
            canShowHomeDialogs = true;
            Prefs.put("timestamp_millis_first_open", System.currentTimeMillis());
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnDismissedCallback(this::onLoadingDialogDismissed);
        loadingDialog.show(getSupportFragmentManager().beginTransaction(), "");
    }

    /**
     * If the ad result is already known, the popup is shown, or the home dialogs when there is no
     * popup. If the result is still pending, the ad callback shows it later, because loadingDialog
     * is null by then.
     */
    private void onLoadingDialogDismissed() {
        if (canShowHomeDialogs) {
            if (popupInterstitial == null) showHomeDialogs();
            else popupInterstitial.show();
        }
        loadingDialog = null;
    }

    private void tagPushStatus() {
        App.eventTracker().create(TagRequest.class)
                .apply(new TagCallback<TagRequest>() {

                    @Override
                    public TagRequest handleEvent(@NonNull TagRequest tr) {
                        // The tag records whether notifications are currently enabled for the app,
                        // under category "user_profile".
                        tr.setPushStatus(NotificationManagerCompat.from(DMHomeActivity.this.getBaseContext()).areNotificationsEnabled()
                                ? "Push Enable" : "Push Disable").setCategory("user_profile");
                        return tr;
                    }
                })
                .send(1, 3);
    }
    private void tagPushAndRegion(){
        App.eventTracker().create(TagRequest.class)
                .apply(new TagCallback<TagRequest>() {
                    @Override
                    public TagRequest handleEvent(@NonNull TagRequest tr) {
                        StringBuilder sb = new StringBuilder();
                        // Joins the label of each enabled PushTag, followed by "/". For example,
                        // with two enabled tags labelled A and B, the value is "A/B/". With none
                        // enabled, the value is "".
                        for (PushTag pushTag : PushTag.values()) {
                            if (TagUtils.isEnabled(DMHomeActivity.this, pushTag.key)) {
                                sb.append(pushTag.label).append("/");
                            }
                        }

                        tr.setValue(sb.toString()).setPushStatus(NotificationManagerCompat
                                .from(DMHomeActivity.this.getBaseContext()).areNotificationsEnabled()
                                ? "Push Enable" : "Push Disable").setCategory("user_profile");
                        return tr;
                    }
                })
                .send(1, 3);
    }

    private void tagServiceTokens(@Nullable String pushToken, @Nullable String firebaseToken) {
        App.eventTracker().create(TagRequest.class)
                .apply(new TagCallback<TagRequest>() {

                    @Override
                    public TagRequest handleEvent(@NonNull TagRequest tr) {
                        // A null push token is sent as "". The push token and the device id are
                        // upper-cased, while the Firebase token is sent unchanged.
                        tr.setValue(null == pushToken ? "" : pushToken.toUpperCase())
                                .setDeviceId(CollectionUtils.getDeviceId().toUpperCase())
                                .setToken(firebaseToken).setCategory("service_tokens");
                        return tr;
                    }
                })
                .send(1);
    }

    /**
     * Combines the three dialog builders; any builder whose conditions are not met contributes
     * m.b() instead of a dialog. The result is discarded by ignoreResult, and errors are logged
     * with a stack trace.
     */
    private void showHomeDialogs() {
        m.a(buildAnnouncementDialog(),
                buildUpgradeVipDialog(),
                buildIntegrateDialog())
                .a(DMHomeActivity::ignoreResult, new io.b.d.f_2<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable t) {
                        handleError(t);
                    }

                    public void handleError(@NonNull Throwable t) {
                        AppLogger.Instance.log(tag, " launch home dialog occur exception. ");
                        t.printStackTrace();
                    }
                });
    }

    private static void ignoreResult(Object r) {
    }

    private m buildAnnouncementDialog(){
        Announcement announcement = staticDataRepository.getAnnouncement();
        // Skipped when there is no announcement, or when its display type is not exactly
        // "notification".
        if (null == announcement) return m.b();

        if (!TextUtils.equals(announcement.getDisplayType(), "notification")) return m.b();

        return DialogObservable.from(DialogHelper.Factory.create(
                this,
                ContextCompat.getDrawable(this, R.drawable.bg_dialog_announce),
                false,
                getString(R.string.dialog_announcement_title),
                announcement.getContent(),
                announcement.getPositiveText() == null ? "" : announcement.getPositiveText(),
                announcement.getNegativeText() == null ? "" : announcement.getNegativeText(),
                (AlertDialog d) -> handleAnnouncementAction(announcement, d),
                null,
                true), this::markAnnouncementShown);
    }

    /**
     * Both the action type and the action value must be non-empty, or nothing happens. "drama"
     * opens the drama whose id is the value. "login" starts the SSO login only when the user is
     * already integrated. "web" opens the value as a URL. Other types are ignored. The method
     * returns false in every case.
     */
    private boolean handleAnnouncementAction(Announcement vo, AlertDialog d) {
        String type = vo.getActionType();
        String value = vo.getActionValue();

        if (TextUtils.isEmpty(type)) return false;
        if (TextUtils.isEmpty(value)) return false;

        switch (type) {
            case "drama":
                Navigator.openDrama(this, value, true);
                break;

            case "login":
                if (App.userManager().isIntegrated()) {
                    SsoHelper.login(this);
                }
                break;

            case "web":
                ActivityHelper.start(this, WebActivity.Companion.createIntent(this, "", value));

                break;

            default:

        }
        return false;
    }

    /**
     * Stores the current version name under "announcement_showed_version" once the dialog is
     * dismissed, and returns true.
     */
    private Boolean markAnnouncementShown(DialogInterface d) {
        Prefs.put("announcement_showed_version", (Object) VersionUtils.getVersionName(this, null));
        return true;
    }

    private m buildUpgradeVipDialog() {
        int count = Prefs.getInt("counts_remind_upgrade_vip", 0);
        boolean notExpired = SessionManager.getInstance().getMembership().isNotExpired();
        boolean isVIP = SessionManager.getInstance().isVip();

        // Shown only to users whose membership has not expired, who are not VIP, and who have not
        // been reminded yet. For example, with count 0 it is shown and the count is saved as 1, so
        // every later launch skips it.
        if (!notExpired || isVIP || count >= 1) return m.b();

        SpannableString spannableString = new SpannableString(
                getString(R.string.dialog_upgrade_vip_content));

        // Bolds the character ranges [11,16), [22,30) and [33,40) of the content string, so the
        // string resource must contain at least 40 characters or setSpan throws.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 22, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 33, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return DialogObservable.from(DialogHelper.Factory.create(
                this,
                ContextCompat.getDrawable(this, R.drawable.bg_dialog_upgrade_vip),
                false,
                getString(R.string.dialog_upgrade_vip_title),
                spannableString,
                getString(R.string.action_understand),
                getString(R.string.dialog_next_time),
                this::openPurchase,
                null,
                true), di -> incrementUpgradeVipCount(count, di));
    }

    private boolean openPurchase(AlertDialog d) {
        // Opens the purchase screen with source "first_open" and returns false.
        startActivity(PurchaseActivity.Companion.createIntent(this, "first_open"));
        return false;
    }

    private static Boolean incrementUpgradeVipCount(int count, DialogInterface d){
        Prefs.put("counts_remind_upgrade_vip", count + 1);
        return true;
    }

    private m buildIntegrateDialog() {
        int count = Prefs.getInt("counts_remind_integrate", 0);
        boolean integrated = App.userManager().isIntegrated();

        // Skipped once the account is integrated, or after a single reminder. The counter works
        // the same way as the VIP reminder counter.
        if (integrated || count >= 1) return m.b();

        return DialogObservable.from(DialogHelper.Factory.create(
                this,
                ContextCompat.getDrawable(this, R.drawable.bg_account_bind),
                false,
                getString(R.string.dialog_account_integrate_title),
                getString(R.string.dialog_account_integrate_content),
                getString(R.string.action_integrate),
                getString(R.string.action_close),
                this::openIntegrate,
                null,
                true), di -> incrementIntegrateCount(count, di));
    }

    private boolean openIntegrate(AlertDialog d) {
        ActivityHelper.start(this, new Intent(this, IntegrateActivity.class));
        return false;
    }

    private static Boolean incrementIntegrateCount(int count, DialogInterface d){
        Prefs.put("counts_remind_integrate", count + 1);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        // A showing banner takes the first back press, which dismisses it without starting the
        // exit check.
        if (null != bannerAd && bannerAd.isShowing()) {
            bannerAd.dismiss();
            return;
        }

        // Exiting takes two presses within 2000 ms. For example, a press at 10,000 ms shows the
        // toast; a press at 11,500 ms differs by 1,500 ms and leaves the app. A press at 12,500 ms
        // instead differs by 2,500 ms and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.leave_app, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both interstitials are destroyed if they are held, and the banner reference is dropped.
        if (popupInterstitial != null) popupInterstitial.destroy();
        if (playerCloseInterstitial != null) playerCloseInterstitial.destroy();

        bannerAd = null;
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.Instance.log(tag, " onActivityResult requestCode : " + requestCode + " , resultCode : " + resultCode);
        // Any other request code or result only gets logged.
        if (requestCode == 9487 && resultCode == RESULT_OK) {
            needsRefresh = true;
        }
    }

    public DMHomeFragment getHomeFragment() {
        return homeFragment;
    }

    @Override
    public void onCastStateChanged(int newState) {
        super.onCastStateChanged(newState);
        // Every state except "no devices available" rebuilds the intro overlay. An overlay that is
        // still shown is removed first, and the new one is posted to a Handler so it is built
        // after the current callback returns.
        if (newState != CastState.NO_DEVICES_AVAILABLE) {
            if (castOverlay != null) {
                castOverlay.remove();
            }
            new Handler().post(this::showCastOverlay);
        }
    }

    private void showCastOverlay() {
        // setSingleTime limits this introduction to a single display, and the dismiss listener
        // clears castOverlay.
        castOverlay = new IntroductoryOverlay.Builder(this, mediaRouteButton)
                .setTitleText(R.string.home_cast_introductory)
                .setOverlayColor(R.color.brand_main_green)
                .setSingleTime()
                .setOnOverlayDismissedListener(this::onCastOverlayDismissed)
                .build();
        castOverlay.show();
    }

    private void onCastOverlayDismissed() {
        castOverlay = null;
    }

    @Nullable
    @Override
    public ViewStub getMiniControllerStub() {
        return miniControllerStub;
    }

    @Override
    public void setBottomPadding(int height) {
        // Only the bottom inset is applied; the other sides of the home container are set to 0.
        homeContainer.setPadding(0, 0, 0, height);
    }
}
