/*
 * Declares Retrofit endpoints for the web backend: XSRF-token and captcha-id fetches, the home
 * page as raw text, login, and task creation. Each returns an RxJava Observable and is routed
 * through the "key_new_url" header that BaseUrlInterceptor consumes.
 */
package app.net;

import com.tencent.v2xbase.bean.BaseWebRet;
import com.tencent.v2xlib.bean.ticket.CaptchaIdBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * doLogin and createTask take an xsrfToken argument sent as the X-Xsrftoken header, the kind of
 * value getXsrfToken returns in its BaseWebRet<String>. Cookies come from the client's CookieJar,
 * such as WebCookieJar, which keeps the _xsrf and rmsbackusersessionid cookies.
 */
public interface WebApi {

    // 获取 XSRF token
    @GET("/web/api/v1/xsrftoken")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseWebRet<String>> getXsrfToken(@Header("key_new_url") String baseUrl);

    // Web 登录
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/web/api/v1/dologin")
    Observable<BaseWebRet> doLogin(@Header("key_new_url") String baseUrl,
                                   @Header("X-Xsrftoken") String xsrfToken,
                                   @Body RequestBody body);

    // Web 获取校验 id
    @GET("/web/api/v1/captchaid")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseWebRet<CaptchaIdBean>> getCaptchaId(@Header("key_new_url") String baseUrl);

    // Web 首页
    @GET("/")
    Observable<String> getHomePage(@Header("key_new_url") String baseUrl);

    // Web 创建Task
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/web/api/v1/createTask")
    Observable<BaseWebRet> createTask(@Header("key_new_url") String baseUrl,
                                      @Header("X-Xsrftoken") String xsrfToken,
                                      @Body RequestBody body);
}
