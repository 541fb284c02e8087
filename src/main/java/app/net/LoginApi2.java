/*
 * Declares Retrofit endpoints for SMS-code login, for looking up, updating, registering and
 * deleting user records, and for the WeChat OAuth token and profile calls. Each returns an RxJava
 * Observable that sends the request when subscribed. Every method takes its target server as a
 * "key_new_url" header, the name BaseUrlInterceptor reads and strips to replace scheme, host and
 * port, so one interface can reach both the backend and WeChat. In WeChat's OAuth flow, the code
 * exchange in getWxAccessToken yields the access token and openid that getWxUserInfo sends.
 */
package app.net;

import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.wx.WXAccessTokenBean;
import com.tencent.v2xlib.bean.wx.WxUserInfoBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi2 {
    // 获取短信验证码
    @GET("/api/sms/get-code")
    Observable<BaseLoginRet> getSmsCode(@Header("key_new_url") String baseUrl,
                                        @Query("phone") String phone);

    // 校验短信验证码
    @POST("/api/sms/check-code")
    Observable<BaseLoginRet<LoginUserData>> checkSmsCode(@Header("key_new_url") String baseUrl,
                                                         @Query("phone") String phone,
                                                         @Query("code") String code);

    // 校验用户信息
    @GET("/api/user/check-user-info")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseLoginRet<LoginUserData>> checkUserInfo(@Header("key_new_url") String baseUrl,
                                                          @Query("openID") String openID,
                                                          @Query("typeID") String typeID,
                                                          @Query("token") String token);

    // 获取微信 token
    @GET("/sns/oauth2/access_token")
    Observable<WXAccessTokenBean> getWxAccessToken(@Header("key_new_url") String baseUrl,
                                                   @Query("appid") String appid,
                                                   @Query("secret") String secret,
                                                   @Query("code") String code,
                                                   @Query("grant_type") String grantType);

    // 更新用户信息
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/update-user-info")
    Observable<BaseLoginRet<LoginUserData>> updateUserInfo(@Header("key_new_url") String baseUrl,
                                                           @Query("openID") String openID,
                                                           @Query("typeID") String typeID,
                                                           @Query("token") String token,
                                                           @Body RequestBody body);

    // 注册用户信息
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/register-user-info")
    Observable<BaseLoginRet<LoginUserData>> registerUserInfo(@Header("key_new_url") String baseUrl,
                                                             @Query("openID") String openID,
                                                             @Query("typeID") String typeID,
                                                             @Query("token") String token,
                                                             @Body RequestBody body);

    // 获得微信用户信息
    @GET("/sns/userinfo")
    Observable<WxUserInfoBean> getWxUserInfo(@Header("key_new_url") String baseUrl,
                                             @Query("openid") String openID,
                                             @Query("access_token") String accessToken);

    // 删除某用户信息
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/delete-user-info")
    Observable<BaseLoginRet> deleteUserInfo(@Header("key_new_url") String baseUrl,
                                            @Query("openID") String openID,
                                            @Query("typeID") String typeID,
                                            @Query("token") String token,
                                            @Body RequestBody body);
}
