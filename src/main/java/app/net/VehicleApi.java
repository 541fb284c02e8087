/*
 * Declares Retrofit endpoints for vehicle lookup, point-event detail, video distribution, delay
 * reporting, trajectory caching, ticket submission, map data, the cos-cre fetch, object
 * publishing, server lookup, and starting, checking and ending road tests. Each returns an RxJava
 * Observable that issues the request when subscribed. Apart from getVehicle, every method names
 * its target server in the "key_new_url" header that BaseUrlInterceptor consumes, so the host is
 * chosen per call while the path comes from the annotation. Responses come wrapped in BaseResponse
 * or BaseNetRet, or as a raw String for the video and 3D map calls.
 */
package app.net;

import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xlib.bean.GetServerRes;
import com.tencent.v2xlib.bean.base.BaseResponse;
import com.tencent.v2xlib.bean.ntp.TdInfo;
import com.tencent.v2xlib.bean.point.PointDetailInfo;
import com.tencent.v2xlib.bean.vehicle.Vehicle;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths with a leading slash resolve from the host root. postTimeDelay, postCachePolyline and
 * getCosCre omit the slash, so Retrofit appends them to its configured base URL's path before
 * BaseUrlInterceptor swaps scheme, host and port. The video calls also send a key_retry_https
 * header, which that interceptor leaves in place because it removes only key_new_url. Their lat
 * and lng are written with Double.toString, so a longitude of 116 is sent as 116.0.
 */
public interface VehicleApi {

    @GET
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseResponse<Vehicle>> getVehicle(@Url String url);

    /**
     * Retrofit URL-encodes pointEventId and substitutes it for the {pointEventId} segment, and the
     * reply is a BaseNetRet wrapping one PointDetailInfo.
     */
    @GET("/web/api/v1/app/pointevent/{pointEventId}")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseNetRet<PointDetailInfo>> getPointDetail(@Header("key_new_url") String baseUrl,
                                                           @Path("pointEventId") String pointEventId);

    // 视频分发接口1
    @POST("/api/getvideo")
    Observable<String> getVideo(@Header("key_new_url") String baseUrl,
                                @Header("key_retry_https") String keyRetryHttps,
                                @Query("sid") String sid,
                                @Query("lat") double lat,
                                @Query("lng") double lng);

    // 视频分发接口2
    @POST("/v2x/api/v1/getvideo")
    Observable<String> getVideoByGrid(@Header("key_new_url") String baseUrl,
                                      @Header("key_retry_https") String keyRetryHttps,
                                      @Query("sid") String sid,
                                      @Query("lat") double lat,
                                      @Query("lng") double lng,
                                      @Query("gridKey") String gridKey,
                                      @Query("concat") int concat);

    // 上报并获取延时
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("web/api/v1/post-time-delay")
    Observable<BaseNetRet<TdInfo[]>> postTimeDelay(@Header("key_new_url") String baseUrl,
                                                   @Query("token") String token,
                                                   @Body RequestBody body);

    // 缓存轨迹
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("control/api/v1/cache/polyline")
    Observable<BaseNetRet> postCachePolyline(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // 检查路测状态
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/web/api/v1/road-test/check")
    Observable<BaseNetRet> checkRoadTest(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // App 提交工单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/submit/ticket")
    Observable<BaseNetRet> submitTicket(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // Web 提交工单
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/web/submit/ticket")
    Observable<BaseNetRet> submitWebTicket(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // 获得三维空间的静态地图数据
    @GET("/v2x/api/hdmap/static/hdmap_3d.json")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<String> getHdmap3d(@Header("key_new_url") String baseUrl);

    // 获取 cos-cre
    @GET("control/api/v1/cos-cre")
    @Headers("Content-Type:application/json; charset=utf-8")
    Observable<BaseNetRet> getCosCre(@Header("key_new_url") String baseUrl, @Query("jwt") String jwtToken);

    // 发布对象
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/pubobj")
    Observable<BaseResponse<Object>> postPubObj(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // 获得服务器数据
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/getServer")
    Observable<BaseResponse<List<GetServerRes>>> getServer(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // 停止路测
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/web/api/v1/road-test/end")
    Observable<BaseNetRet> endRoadTest(@Header("key_new_url") String baseUrl, @Body RequestBody body);

    // 开始路测
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/web/api/v1/road-test/start")
    Observable<BaseNetRet> startRoadTest(@Header("key_new_url") String baseUrl, @Body RequestBody body);
}
