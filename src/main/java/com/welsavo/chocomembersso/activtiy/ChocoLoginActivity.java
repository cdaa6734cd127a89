/*
 * Signs a user in with Facebook and then, depending on the integer mode read from the launching
 * intent's "type" extra, does one of three things. Mode 99 hands the Graph profile straight back.
 * Mode 100, and any unlisted value, asks the member server whether the account is linked and then
 * logs in or offers binding. Mode 101 binds or unbinds Facebook for a logged-in member.
 * loginByType either reuses the current AccessToken or starts the SDK login, whose result comes
 * back through onActivityResult, callbackManager and the same mode switch. Each path fills the
 * MemberProfile or FacebookProfile singleton from a Graph "me" request and then calls MemberSdk's
 * server observables. Progress reaches hosted fragments as EventBus events, and the outcome
 * reaches the host app through MemberSdk's callback.
 */
package com.welsavo.chocomembersso.activtiy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavo.chocomembersso.FacebookProfile;
import com.welsavo.chocomembersso.MemberProfile;
import com.welsavo.chocomembersso.MemberSdk;
import com.welsavo.chocomembersso.R;
import com.welsavo.chocomembersso.activtiy.base.BaseActivity;
import com.welsavo.chocomembersso.theme.ColorTheme;
import com.welsavo.chocomembersso.config.ErrorMessages;
import com.welsavo.chocomembersso.constant.FacebookConstants;
import com.welsavo.chocomembersso.entity.AccountActivate;
import com.welsavo.chocomembersso.entity.BindFacebook;
import com.welsavo.chocomembersso.entity.CheckSocial;
import com.welsavo.chocomembersso.entity.UnBindFacebook;
import com.welsavo.chocomembersso.event.AccountActivatedEvent;
import com.welsavo.chocomembersso.event.LoadingFinishedEvent;
import com.welsavo.chocomembersso.event.SocialUnboundEvent;
import com.welsavo.chocomembersso.fragment.BindAccountFragment;
import com.welsavo.chocomembersso.fragment.LoginFinishFragment;
import com.welsavo.chocomembersso.fragment.LoginFragment;
import com.welsavo.chocomembersso.model.MemberData;
import com.welsavo.chocomembersso.storage.Preferences;
import com.welsavo.chocomembersso.util.Attributes;
import com.welsavo.chocomembersso.util.JoinUtils;
import com.welsavo.chocomembersso.util.PictureAttributes;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Hosts LoginFragment in R.id.fragment_box and runs every Facebook and member-server step on the
 * activity itself, so fragments only react to the events it posts.
 */
public class ChocoLoginActivity extends BaseActivity {

    /**
     * Simple class name, set in the constructor and used as the tag of every log line.
     */
    private String logTag;
    /**
     * Current mode: 99, 100, 101 or anything else, which is handled like 100. Set from the intent
     * in onCreate and overwritten by loginByType. The Facebook callback reads it when the login
     * result arrives, so it must hold the intended mode before the login is started.
     */
    private int loginType;
    /**
     * Facebook token string captured when a profile fetch starts. The Graph callback later copies
     * it into MemberProfile.
     */
    private String accessTokenString;
    /**
     * Created in onCreate before the LoginManager callback is registered. onActivityResult must
     * forward to it, or no FacebookCallback method ever runs.
     */
    private CallbackManager callbackManager;
    private RelativeLayout mainView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Null until startBindFlow shows it. Dismissed in onDestroy and in checkSocialStatus's
     * terminate action.
     */
    private ProgressDialog progressDialog;

    /**
     * Read permissions requested from the Facebook login screen when no current token exists. They
     * are distinct from the Graph field list built by getFacebookPermissions.
     */
    public static String[] readPermissions = new String[]{
            FacebookConstants.PUBLIC_PROFILE,
            FacebookConstants.USER_BIRTHDAY,
            FacebookConstants.EMAIL,
            FacebookConstants.USER_FRIENDS,
            FacebookConstants.USER_LIKES,
            FacebookConstants.USER_ABOUT_ME};

    /**
     * The tag is built from the runtime class, so a subclass logs under its own name.
     */
    public ChocoLoginActivity() {
        this.logTag = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised with MemberSdk's context before any CallbackManager or
        // LoginManager use below, which needs an initialised SDK.
        FacebookSdk.sdkInitialize(MemberSdk.getInstance().getContext());
        setContentView(R.layout.activity_login);

        // The launching intent must carry extras, otherwise bundle is null and the next line
        // throws. A missing "type" reads as 0 and takes the default branch of the switch.
        Bundle bundle = getIntent().getExtras();
        loginType = bundle.getInt("type");
        // The theme colour is set before any fragment is created, so fragments built afterwards
        // can read it from ColorTheme.
        ColorTheme.getInstance().setColor(bundle.getInt("color_key"));
        callbackManager = CallbackManager.Factory.create();
        // Registration has to happen before case 99 below calls loginByType, because that call may
        // start the Facebook login at once.
        registerFacebookCallback();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainView = (RelativeLayout) findViewById(R.id.main_view);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.main_toolbar_title);
        setSupportActionBar(toolbar);
        setTitle("");
        // The toolbar shows the host application's label, looked up through MemberSdk's context
        // instead of this activity's own resources.
        toolbarTitle.setText(getResources().getString(MemberSdk.getInstance().getContext().getApplicationInfo().labelRes));

        // 列表箭頭改顏色
        Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // uses of ic_arrow_back that share the same resources.
        arrow.mutate();
        arrow.setColorFilter(getResources().getColor(R.color.login_border_line), PorterDuff.Mode.MULTIPLY);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Only modes 100, 101 and default check savedInstanceState. This stops a second
        // LoginFragment from being stacked, or a second bind flow from being started, when the
        // activity is recreated. Mode 99 starts login again on every
        // onCreate.
        switch (loginType) {
            case 99:
                loginByType(loginType);
                break;
            case 100:
                if (null == savedInstanceState) replaceFragment(R.id.fragment_box, LoginFragment.newInstance());
                break;
            case 101:
                if (null != savedInstanceState) break;
                // Mode 101 needs a member already logged in through MemberSdk. Otherwise the host
                // is told of a failure and the activity closes without touching Facebook.
                if (MemberSdk.getInstance().isLoggedIn()) {
                    startBindFlow(101);
                } else {
                    Log.e(logTag, "login not yet");
                    MemberSdk.getInstance().getCallback().onFailure();
                    finish();
                }
                break;
            default:
                if (null == savedInstanceState) replaceFragment(R.id.fragment_box, LoginFragment.newInstance());
                break;
        }
    }

    /**
     * Replaces the application label set in onCreate.
     */
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Both branches start the same login with the given mode and differ only in the dialog
     * message. The actual choice between bind and unbind is made again in fetchFacebookProfile's
     * callback. The dialog is indeterminate and is not cancelable by this call, so it stays up
     * until checkSocialStatus terminates or onDestroy runs.
     */
    public void startBindFlow(int type) {
        if (MemberSdk.getInstance().isFacebookBound()) {
            Log.e(logTag, "go unbind");
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.chocomember_please_wait),
                    getResources().getString(R.string.chocomember_set_unbind), true);
            loginByType(type);
        } else {
            Log.e(logTag, "go bind");
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.chocomember_please_wait),
                    getResources().getString(R.string.chocomember_set_bind), true);
            loginByType(type);
        }
    }

    /**
     * Changes visibility only when it differs from the wanted state.
     */
    public void showToolbar() {
        if (toolbar.getVisibility() != View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolbar() {
        if (toolbar.getVisibility() != View.GONE) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the mode first, so a login result arriving later through registerFacebookCallback
     * follows the same route. With a current token the Facebook login screen is skipped and the
     * matching fetch runs at once. For example, mode 101 with a token goes straight to
     * fetchFacebookProfile. Modes 100 and default share one fetch.
     */
    public void loginByType(int type) {
        loginType = type;
        if (hasAccessToken()) {
            switch (loginType) {
                case 99:
                    fetchProfileForRegister(AccessToken.getCurrentAccessToken());
                    break;
                case 100:
                    fetchProfileAndCheck(AccessToken.getCurrentAccessToken());
                    break;
                case 101:
                    fetchFacebookProfile(AccessToken.getCurrentAccessToken());
                    break;
                default:
                    fetchProfileAndCheck(AccessToken.getCurrentAccessToken());
                    break;
            }
        } else {
            // No token yet: the SDK shows its login UI. Its result returns through
            // onActivityResult into callbackManager and then handleLoginResult.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(readPermissions));
        }
    }

    /**
     * Any non-null current token counts as a Facebook login here.
     */
    private boolean hasAccessToken() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no action items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the push-up transition on every resume, including returns from the Facebook
        // login screen.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
        System.gc();
    }

    /**
     * Mode 101 path: fills MemberProfile from the Graph answer, then binds or unbinds according to
     * MemberSdk's current bound flag. Any exception, including a null object, reports onFailure
     * and finishes. A null object fails on the first has() call.
     */
    private void fetchFacebookProfile(final AccessToken accessToken) {
        accessTokenString = accessToken.getToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    MemberProfile.getInstance().setFacebookToken(accessTokenString);
                    // Fields missing from the answer leave whatever the MemberProfile singleton
                    // already held.
                    if (object.has("id")) MemberProfile.getInstance().setId(object.getString("id"));
                    if (object.has("name")) MemberProfile.getInstance().setName(object.getString("name"));
                    if (object.has("picture")) {
                        // The picture URL sits two levels down, at picture.data.url.
                        MemberProfile.getInstance().setPictureUrl(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                    }
                    if (object.has("cover")) {
                        MemberProfile.getInstance().setCoverUrl(object.getJSONObject("cover").getString("source"));
                    }
                    if (object.has("email")) MemberProfile.getInstance().setEmail(object.getString("email"));
                    if (object.has("birthday")) MemberProfile.getInstance().setBirthday(object.getString("birthday"));
                    // "male" becomes 1 and "female" becomes 0. Any other value leaves the stored
                    // gender unchanged.
                    if (object.has("gender")) {
                        String gender = object.getString("gender");
                        if (gender.equals("male")) MemberProfile.getInstance().setGender(1);
                        else if (gender.equals("female")) MemberProfile.getInstance().setGender(0);
                    }

                    if (MemberSdk.getInstance().isFacebookBound()) {
                        unbindFacebook();
                    } else {
                        bindFacebook();
                    }

                } catch (Exception e) {
                    Log.e(logTag, "registerFacebookCallback_exception");
                    MemberSdk.getInstance().getCallback().onFailure();
                    finish();
                }
            }
        });
        Bundle parameters = new Bundle();
        // Requests exactly the fields built by getFacebookPermissions, joined with commas.
        parameters.putString("fields", JoinUtils.join(getFacebookPermissions().iterator(), ","));
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Mode 99 path: the Graph answer goes into the FacebookProfile singleton, with gender kept as
     * the raw string, while the token still goes to MemberProfile. Both profiles are handed to the
     * host in one MemberData and the activity closes. The member server is never contacted on this
     * path.
     */
    private void fetchProfileForRegister(AccessToken currentAccessToken) {
        accessTokenString = currentAccessToken.getToken();
        final FacebookProfile profile = FacebookProfile.getInstance();

        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    MemberProfile.getInstance().setFacebookToken(accessTokenString);
                    if (object.has("id")) profile.setId(object.getString("id"));
                    if (object.has("name")) profile.setName(object.getString("name"));
                    if (object.has("picture")) {
                        profile.setPictureUrl(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                    }
                    if (object.has("cover")) {
                        profile.setCoverUrl(object.getJSONObject("cover").getString("source"));
                    }
                    if (object.has("email")) profile.setEmail(object.getString("email"));
                    if (object.has("birthday")) profile.setBirthday(object.getString("birthday"));
                    if (object.has("gender")) profile.setGender(object.getString("gender"));
                    // 設定好將資料回傳
                    MemberSdk.getInstance().getCallback().onSuccess(new MemberData.Builder()
                            .setMemberProfile(MemberProfile.getInstance())
                            .setFacebookProfile(profile)
                            .build());
                    finish();
                } catch (Exception e) {
                    Log.e(logTag, "registerFacebookCallback_exception");
                    MemberSdk.getInstance().getCallback().onFailure();
                    finish();
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", JoinUtils.join(getFacebookPermissions().iterator(), ","));
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Mode 100 and default path: fills MemberProfile like fetchFacebookProfile, then asks the
     * member server about the social link. Failures here never finish the activity or call the
     * host callback; they only post LoadingFinishedEvent.
     */
    private void fetchProfileAndCheck(AccessToken accessToken) {
        accessTokenString = accessToken.getToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.v(logTag, "Check login=");
                try {
                    // A null Graph answer ends the waiting state. When loginType is 99, the else
                    // branch throws on object.has and the catch posts the same event.
                    if (object == null && loginType != 99) {
                        EventBus.getDefault().post(new LoadingFinishedEvent());
                    } else {
                        MemberProfile.getInstance().setFacebookToken(accessTokenString);
                        if (object.has("id")) MemberProfile.getInstance().setId(object.getString("id"));
                        if (object.has("name")) MemberProfile.getInstance().setName(object.getString("name"));
                        if (object.has("picture")) {
                            MemberProfile.getInstance().setPictureUrl(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                        }
                        if (object.has("cover")) {
                            MemberProfile.getInstance().setCoverUrl(object.getJSONObject("cover").getString("source"));
                        }
                        if (object.has("email")) MemberProfile.getInstance().setEmail(object.getString("email"));
                        if (object.has("birthday")) MemberProfile.getInstance().setBirthday(object.getString("birthday"));
                        if (object.has("gender")) {
                            String gender = object.getString("gender");
                            if (gender.equals("male")) MemberProfile.getInstance().setGender(1);
                            else if (gender.equals("female")) MemberProfile.getInstance().setGender(0);
                        }

                        // Queues checkSocialStatus as a later message on the current thread's
                        // looper, so it runs after this Graph callback has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                checkSocialStatus();
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e(logTag, "registerFacebookCallback_exception");
                    EventBus.getDefault().post(new LoadingFinishedEvent());
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", JoinUtils.join(getFacebookPermissions().iterator(), ","));
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The success path repeats loginByType's mode switch and reads the token the SDK has just made
     * current, not the one inside loginResult.
     */
    private void registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        Log.v(logTag, "onSuccess: " + loginResult.toString());
                        switch (loginType) {
                            case 99:
                                fetchProfileForRegister(AccessToken.getCurrentAccessToken());
                                break;
                            case 100:
                                fetchProfileAndCheck(AccessToken.getCurrentAccessToken());
                                break;
                            case 101:
                                fetchFacebookProfile(AccessToken.getCurrentAccessToken());
                                break;
                            default:
                                fetchProfileAndCheck(AccessToken.getCurrentAccessToken());
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.v(logTag, "onCancel");
                        // Only mode 100 keeps the activity open on cancel. It posts
                        // LoadingFinishedEvent so the shown fragment can stop loading. Every other
                        // mode, including the default mode 0 that otherwise behaves like 100,
                        // reports onCancel and finishes.
                        if (loginType != 100) {
                            MemberSdk.getInstance().getCallback().onCancel();
                            finish();
                        } else {
                            EventBus.getDefault().post(new LoadingFinishedEvent());
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.v(logTag, "onError");
                        // The same split as onCancel: mode 100 stays open, and other modes report
                        // onFailure and finish.
                        if (loginType != 100) {
                            MemberSdk.getInstance().getCallback().onFailure();
                            finish();
                        } else {
                            EventBus.getDefault().post(new LoadingFinishedEvent());
                        }
                    }
                });
    }

    /**
     * Returns Graph field names rather than login permissions. A new HashSet is built on every
     * call, so the order of fields in the joined string is not fixed.
     */
    public static Set<String> getFacebookPermissions() {
        Set<String> permissions = new HashSet<>();
        permissions.add(FacebookConstants.ID);
        permissions.add(FacebookConstants.NAME);
        permissions.add(FacebookConstants.COVER);
        permissions.add(FacebookConstants.EMAIL);
        permissions.add("birthday");
        permissions.add(FacebookConstants.GENDER);

        // picture field with size and type attributes
        PictureAttributes builder = Attributes.createPictureAttributes();
        // Asks for a 500 by 500 square picture. The attributes are joined by JoinUtils with '.',
        // '(' and ')' and appended to the picture field after a dot.
        builder.setWidth(500);
        builder.setHeight(500);
        builder.setType(PictureAttributes.PictureType.SQUARE);
        Map options = builder.getAttributes();
        permissions.add(FacebookConstants.PICTURE + "." + JoinUtils.join(options, '.', '(', ')'));
        return permissions;
    }

    /**
     * The Graph fields of getFacebookPermissions joined as the member server's requests send them.
     */
    private static String getFacebookPermissionsString() {
        return JoinUtils.join(getFacebookPermissions().iterator(), ",");
    }

    /**
     * Sends the member's partner id and member-server access token from MemberProfile, not the
     * Facebook token, together with the field list. Results are handled on the main thread. Any
     * response or error ends with finish(). An exception thrown while building or subscribing is
     * only logged, so no callback fires and the activity stays open.
     */
    public void bindFacebook() {
        Log.e(logTag, "setBindFacebook");
        String parterId = MemberProfile.getInstance().getPartnerId();
        String accessToken = MemberProfile.getInstance().getAccessToken();
        String appKey = MemberSdk.getInstance().getAppKey();


        try {
            MemberSdk.getInstance().bindFacebook(appKey, parterId, accessToken, getFacebookPermissionsString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @SuppressWarnings("ConstantConditions")
                        @Override
                        public void call(Object o) {
                            handleResponse((Response<BindFacebook>) o);
                        }

                        public void handleResponse(Response<BindFacebook> response) {
                            switch (response.code()) {
                                case 200:
                                    Log.e(logTag, "Bind_onSuccess_SUCCESS");
                                    // Records the new bound state in Preferences before the host
                                    // is told of the success.
                                    Preferences.getInstance().putBoolean("fbBinding", true);
                                    showToast(getResources().getString(R.string.chocomember_set_bind_success));

                                    // The success result is tagged with type 101 and bound = true,
                                    // so the host can tell it apart from a login result.
                                    MemberData memberData = new MemberData.Builder()
                                            .setMemberProfile(MemberProfile.getInstance())
                                            .setFacebookBound(Boolean.valueOf(true))
                                            .setType(101)
                                            .build();
                                    MemberSdk.getInstance().getCallback().onSuccess(memberData);
                                    break;
                                case 400:
                                    Log.e(logTag, "ERROR_MESSAGE_400");
                                    showToast(ErrorMessages.BIND_FAILED);
                                    MemberSdk.getInstance().getCallback().onFailure();
                                    break;
                                case 500:
                                    Log.e(logTag, "SERVER_ERROR_500");
                                    showToast(ErrorMessages.SERVER_ERROR);
                                    MemberSdk.getInstance().getCallback().onFailure();
                                    break;
                            }

                            // Runs for every status code. A code other than 200, 400 or 500 closes
                            // the activity without any callback to the host.
                            finish();
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            showToast(ErrorMessages.BIND_ERROR);
                            // Errors are reported under the "bindFacebook" label with code 99, and
                            // the host gets onFailure.
                            reportError("bindFacebook", 99, throwable.getMessage());
                            MemberSdk.getInstance().getCallback().onFailure();
                            finish();
                        }
                    });

        } catch (Exception e) {
            Log.e(logTag, "Bind_Exception");
        }
    }

    /**
     * Mirror of bindFacebook against the unbind endpoint. A 200 stores fbBinding = false and
     * returns type 101 with bound = false. Every response or error finishes the activity, and a
     * synchronous exception is only logged.
     */
    public void unbindFacebook() {
        Log.e(logTag, "setUnBindFacebook");
        String parterId = MemberProfile.getInstance().getPartnerId();
        String accessToken = MemberProfile.getInstance().getAccessToken();
        String appKey = MemberSdk.getInstance().getAppKey();

        try {
            MemberSdk.getInstance().unbindFacebook(appKey, parterId, accessToken, getFacebookPermissionsString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @SuppressWarnings("ConstantConditions")
                        @Override
                        public void call(Object o) {
                            handleResponse((Response<UnBindFacebook>) o);
                        }

                        public void handleResponse(Response<UnBindFacebook> response) {
                            switch (response.code()) {
                                case 200:
                                    Log.e(logTag, "SUCCESS_200");
                                    // The preference is cleared before the host callback runs, so
                                    // the stored flag matches what the host is told.
                                    Preferences.getInstance().putBoolean("fbBinding", false);

                                    MemberData memberData = new MemberData.Builder()
                                            .setMemberProfile(MemberProfile.getInstance())
                                            .setFacebookBound(Boolean.valueOf(false))
                                            .setType(101)
                                            .build();
                                    MemberSdk.getInstance().getCallback().onSuccess(memberData);
                                    showToast(getResources().getString(R.string.chocomember_set_unbind_success));
                                    break;
                                case 400:
                                    Log.e(logTag, "ERROR_MESSAGE_400");
                                    showToast(ErrorMessages.UNBIND_FAILED);
                                    MemberSdk.getInstance().getCallback().onFailure();
                                    break;
                                case 500:
                                    Log.e(logTag, "SERVER_ERROR_500");
                                    showToast(ErrorMessages.SERVER_ERROR);
                                    MemberSdk.getInstance().getCallback().onFailure();
                                    break;
                            }

                            // As in bindFacebook, unlisted status codes finish without calling the
                            // host.
                            finish();
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            showToast(ErrorMessages.UNBIND_ERROR);
                            MemberSdk.getInstance().getCallback().onFailure();
                            reportError("unBindFacebook", 99, throwable.getMessage());
                            finish();
                        }
                    });

        } catch (Exception e) {
            Log.e(logTag, "Un_Bind_Exception");
        }
    }

    /**
     * Asks the member server whether this member's Facebook is linked. The terminate action runs
     * on completion and on error alike, and each time it posts LoadingFinishedEvent and dismisses
     * any progress dialog. Neither status codes nor errors finish the activity here; the next step
     * arrives only as an EventBus event or through loginWithFacebook.
     */
    public void checkSocialStatus() {
        String parterId = MemberProfile.getInstance().getPartnerId();
        String token = MemberProfile.getInstance().getAccessToken();
        Log.e(logTag, "checkSocial=" + parterId);

        try {
            MemberSdk.getInstance().checkSocial(parterId, token, getFacebookPermissionsString())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            EventBus.getDefault().post(new LoadingFinishedEvent());
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResponse((Response<CheckSocial>) o);
                        }

                        public void handleResponse(Response<CheckSocial> response) {
                            switch (response.code()) {
                                case 200:
                                    String socialStatus = response.body().getStatus();
                                    // "Bind" continues to loginWithFacebook, which posts its own
                                    // LoadingFinishedEvent when it terminates. "UnBind" posts an
                                    // event carrying a new BindAccountFragment. Any other status
                                    // does nothing.
                                    if (socialStatus.equals("Bind")) {
                                        loginWithFacebook();
                                    } else if (socialStatus.equals("UnBind")) {
                                        EventBus.getDefault().post(new SocialUnboundEvent.Builder().setFragment(BindAccountFragment.newInstance()).build());
                                    }
                                    break;
                                // Only 500 gives feedback. Other non-200 codes are ignored apart
                                // from the loading event already posted.
                                case 500:
                                    showToast(ErrorMessages.SERVER_ERROR);
                                    break;
                            }
                        }
                    }, new Action1() {

                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            // Errors are only reported under the "checkSocial" label; the user
                            // sees no toast.
                            reportError("checkSocial", 99, throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadingFinishedEvent());
        }
    }

    /**
     * Logs the member in through the linked Facebook account, with the same credentials as
     * checkSocialStatus. On success the account data is stored in MemberProfile and an event
     * carries a LoginFinishFragment to show. Failures only show toasts, and the activity is never
     * finished here.
     */
    private void loginWithFacebook() {
        String parterId = MemberProfile.getInstance().getPartnerId();
        String accessToken = MemberProfile.getInstance().getAccessToken();

        try {
            MemberSdk.getInstance().loginWithFacebook(parterId, accessToken, getFacebookPermissionsString())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            EventBus.getDefault().post(new LoadingFinishedEvent());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResponse((Response<AccountActivate>) o);
                        }

                        public void handleResponse(Response<AccountActivate> response) {
                            switch (response.code()) {
                                case 200:
                                    MemberProfile.getInstance().setAccountActivate(response.body());
                                    Bundle bundle = new Bundle();
                                    // finish_talk = 1 goes into the LoginFinishFragment arguments.
                                    bundle.putInt("finish_talk", 1);
                                    EventBus.getDefault().post(new AccountActivatedEvent.Builder().setFragment(LoginFinishFragment.newInstance(bundle)).build());
                                    break;
                                case 401:
                                    showToast(ErrorMessages.UNAUTHORIZED);
                                    break;
                                case 403:
                                    // A 403 body is parsed with Gson as an AccountActivate to read
                                    // its error code. Each of the four known codes maps to its own
                                    // message. An unmatched code leaves msg empty, and an empty
                                    // toast is still shown.
                                    String error = new Gson().fromJson(response.errorBody().charStream(), AccountActivate.class).getError();
                                    String msg = "";
                                    if (error.equals(ErrorMessages.FIRST_FORBIDDEN_ERROR)) {
                                        msg = ErrorMessages.FIRST_FORBIDDEN_MESSAGE;
                                    } else if (error.equals(ErrorMessages.SECOND_FORBIDDEN_ERROR)) {
                                        msg = ErrorMessages.SECOND_FORBIDDEN_MESSAGE;
                                    } else if (error.equals(ErrorMessages.THIRD_FORBIDDEN_ERROR)) {
                                        msg = ErrorMessages.THIRD_FORBIDDEN_MESSAGE;
                                    } else if (error.equals(ErrorMessages.FOURTH_FORBIDDEN_ERROR)) {
                                        msg = ErrorMessages.FOURTH_FORBIDDEN_MESSAGE;
                                    }
                                    showToast(msg);
                                    break;
                                case 500:
                                    showToast(ErrorMessages.SERVER_ERROR);
                                    break;
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object throwable) {
                            handleError((Throwable) throwable);
                        }

                        public void handleError(Throwable throwable) {
                            // Errors are only reported under the "loginWithFacebook" label with
                            // code 99.
                            reportError("loginWithFacebook", 99, throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager is what delivers the Facebook login result to the callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts to the UI thread so it can be called from any thread. The message is shown with
     * LENGTH_LONG.
     */
    public void showToast(final String messgae) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ChocoLoginActivity.this, messgae, Toast.LENGTH_LONG).show();
            }
        });
    }
}
