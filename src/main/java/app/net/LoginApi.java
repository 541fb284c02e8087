package app.net;

import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit declarations for SMS verification and for user login, registration, token check, update
 * and deletion. Each call takes the caller's URL in a "key_new_url" header and returns an RxJava
 * Observable, which Retrofit only sends when it is subscribed. Calls that need the user take the
 * token as a query parameter. Register, update and delete send a prepared JSON RequestBody.
 */
public interface LoginApi {
    /**
     * 获取验证码
     */
    @GET("/control/api/v1/sms/get-code")
    Observable<BaseLoginRet> getSmsCode(
            @Header("key_new_url") String curUrl,
            @Query("phone") String phone
    );

    /**
     * 校验验证码
     */
    @POST("/control/api/v1/sms/check-code")
    Observable<BaseLoginRet<LoginUserData>> checkSmsCode(
            @Header("key_new_url") String curUrl,
            @Query("phone") String phone,
            @Query("code") String code
    );

    /**
     * 登录
     */
    @GET("/control/api/v1/user/login")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseLoginRet<LoginUserData>> login(
            @Header("key_new_url") String curUrl,
            @Query("openID") String openID,
            @Query("typeID") String typeID,
            @Query("token") String token);

    /**
     * 删除用户
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/control/api/v1/user/delete")
    Observable<BaseLoginRet> deleteUser(
            @Header("key_new_url") String curUrl,
            @Query("token") String token,
            @Body RequestBody requestBody
    );

    /**
     * 注册
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/control/api/v1/user/register")
    Observable<BaseLoginRet<LoginUserData>> register(
            @Header("key_new_url") String curUrl,
            @Body RequestBody requestBody
    );

    /**
     * Checks a token. The raw BaseLoginRet reply has no typed payload.
     */
    @GET("/control/api/v1/user/check_token")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseLoginRet> checkToken(
            @Header("key_new_url") String curUrl,
            @Query("token") String token
    );

    /**
     * 修改用户
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/control/api/v1/user/update")
    Observable<BaseLoginRet<LoginUserData>> updateUser(
            @Header("key_new_url") String curUrl,
            @Query("token") String token,
            @Body RequestBody requestBody
    );
}
