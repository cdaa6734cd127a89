/*
 * Declares the Retrofit endpoints of the member server: page background and icons, account checks,
 * activation, Facebook bind and unbind, profile, login, token refresh and revoke, activation
 * resend and password reset. Every method returns an RxJava 1 Observable of a Retrofit Response,
 * so callers read the HTTP status and body themselves, and a non-2xx reply arrives as an emitted
 * item rather than as an error. POST calls take a RequestBody the caller builds, and the calls
 * that act for a signed-in user take the Authorization header as a parameter on each call.
 */
package com.welsavo.chocomembersso.retrofit;

import com.welsavo.chocomembersso.entity.AccountActivate;
import com.welsavo.chocomembersso.entity.AccountProfile;
import com.welsavo.chocomembersso.entity.BindFacebook;
import com.welsavo.chocomembersso.entity.CheckAccount;
import com.welsavo.chocomembersso.entity.CheckActivate;
import com.welsavo.chocomembersso.entity.CheckSocial;
import com.welsavo.chocomembersso.entity.MainBackGround;
import com.welsavo.chocomembersso.entity.UnBindFacebook;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChocoMemberService {

    /**
     * Paths start with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL carries.
     */
    @GET("/upload/background")
    Observable<Response<MainBackGround>> getMainPageBackGround(@Header("Content-Type") String content_type,
                                                          @Header("User-Agent") String user_agent,
                                                          @Query("appId") String appId);

    /**
     * Returns the raw ResponseBody, so parsing the icon data is left to the caller.
     */
    @GET("/icon")
    Observable<Response<ResponseBody>> getMainPageIconArray(@Header("Content-Type") String content_type,
                                                     @Header("User-Agent") String user_agent);



    @POST("/account/check")
    Observable<Response<CheckAccount>> checkAccount(@Body RequestBody body);

    @POST("/account/check/social")
    Observable<Response<CheckSocial>> checkSocial(@Body RequestBody body);

    @POST("/account/check/activate")
    Observable<Response<CheckActivate>> checkActivate(@Body RequestBody body);

    @POST("/account/activate")
    Observable<Response<AccountActivate>> accountActivate(@Body RequestBody body);

    @POST("/account/bind/facebook")
    Observable<Response<BindFacebook>> bindFacebook(@Body RequestBody body,
                                               @Header("Authorization") String authorization);

    /**
     * Retrofit's DELETE annotation does not allow a body, so the generic HTTP annotation with
     * hasBody true is used to send DELETE with one.
     */
    @HTTP(method ="DELETE",path ="/account/unbind/facebook",hasBody = true)
    Observable<Response<UnBindFacebook>> unBindFacebook(@Body RequestBody body,
                                               @Header("Authorization") String authorization);
    @GET("/account/profile")
    Observable<Response<AccountProfile>> accountProfile(@Header("Authorization") String authorization,
                                               @Header("Content-Type") String contentType,
                                               @Header("User-Agent") String user_agent,
                                               @Query("appId") String appId);

    /**
     * Local login, Facebook login, activation and refresh all share AccountActivate as their reply
     * type.
     */
    @POST("/auth/local")
    Observable<Response<AccountActivate>> loginWithChocoMember(@Body RequestBody body);

    @POST("/auth/facebook")
    Observable<Response<AccountActivate>> loginWithFacebook(@Body RequestBody body);


    @POST("/auth/token/refresh")
    Observable<Response<AccountActivate>> refreshToken(@Body RequestBody body,
                                                @Header("Authorization") String authorization);

    /**
     * Revoke, like resend and reset below, yields only the raw body; no typed result is parsed.
     */
    @POST("/auth/token/revoke")
    Observable<Response<ResponseBody>> logoutWithChocoMember(@Body RequestBody body,
                                                @Header("Authorization") String authorization);

    @POST("/account/activate/resend")
    Observable<Response<ResponseBody>> resendActivateCode(@Body RequestBody body);

    @POST("/account/forgot_password")
    Observable<Response<ResponseBody>> resetPassword(@Body RequestBody body);
}
