/*
 * Provides one shared Retrofit client for the login and vehicle services, reached through
 * getInstance, which creates it on first use through the holder class. The constructor wires an
 * OkHttp client into Retrofit and creates the three service proxies. That client adds the base-URL
 * interceptor before logging and takes every timeout from Config. checkUserInfo and updateUserInfo
 * choose a service by the server version code read at each call. They then pass the result through
 * applySchedulers.
 */
package app.net;

import android.util.Log;

import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.login.LoginManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import net.synovel.JsonConverterFactory;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import util.HmacSigner;

public class LoginNetwork extends RxSchedulers2  {

    public VehicleApi vehicleApi;
    public LoginApi loginApiV2;
    public LoginApi2 loginApiV1;

    public static class InstanceHolder{
        public static LoginNetwork INSTANCE = new LoginNetwork();
    }

    public static LoginNetwork getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LoginNetwork() {
        // log
        LoggingInterceptor logging = new LoggingInterceptor(message -> Log.d("net", message));

        // Logs full request and response bodies only when Config.IS_LOG is set; otherwise nothing
        // is logged.
        logging.setLevel(Config.IS_LOG ? LoggingInterceptor.LogLevel.BODY : LoggingInterceptor.LogLevel.NONE);

        //构建OkHttpClient.Builder,后构造者设计模式的实现
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(logging)
                .connectTimeout(Config.GET_SERVER_TIMER, TimeUnit.MILLISECONDS)
                .readTimeout(Config.GET_SERVER_TIMER, TimeUnit.MILLISECONDS)
                .writeTimeout(Config.GET_SERVER_TIMER, TimeUnit.MILLISECONDS);

        // Converter order matters: Retrofit asks JsonConverterFactory first, so it builds every
        // request body and every String response, and only other response types fall through to
        // the Gson factory.
        Retrofit    retrofit = new Retrofit.Builder()
                .addConverterFactory(JsonConverterFactory.create(gson)) // 用json格式
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(builder.build())
                .baseUrl(Config.BASE_CONTRON_URL)
                .build();

        vehicleApi = retrofit.create(VehicleApi.class);

        loginApiV2 = retrofit.create(LoginApi.class);

        loginApiV1 = retrofit.create(LoginApi2.class);
    }

    public final static int DEFAULT_STATE = 0;

    public Observable<BaseLoginRet<LoginUserData>> checkUserInfo(String userToken, String openId,
                                                                 String vehicleType, String phoneNumber) {
        Logger.debug("〇〇", "checkUserInfo: openId:" + openId + " type:" + vehicleType );
        // Only version 2 selects the newer login endpoint; any other value, such as 0 or 3, uses
        // the older checkUserInfo endpoint.
        int version = V2XConfig.getServerVerCode();

        Observable<BaseLoginRet<LoginUserData>> ret;

        // 按服务端版本选择接口
        if (version == 2) {
            ret = loginApiV2.login(userToken, openId, vehicleType, phoneNumber);
        } else {
            ret = loginApiV1.checkUserInfo(userToken, openId, vehicleType, phoneNumber);
        }
        return ret.compose(applySchedulers());
    }

    public Observable<BaseLoginRet<LoginUserData>> updateUserInfo(String userToken, String openId,
                                                                  String type, String jsonData) {
        Logger.debug("〇〇", "updateUserInfo : " + jsonData);
        // The caller's JSON string becomes the body as it is, without going through the Retrofit
        // converters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonData);

        Observable<BaseLoginRet<LoginUserData>> ret;
        int version = V2XConfig.getServerVerCode();

        if (version == 2) {
            // Version 2 authenticates with the logged-in user's token from LoginManager; openId
            // and type are not sent on this path.
            ret = loginApiV2.updateUser(userToken, LoginManager.getInstance().getLoginUserToken(), body);
        } else {
            // Older servers need a signature over openId and type joined by "+++", so openId "u1"
            // with type "car" is signed as "u1+++car".
            String sign = HmacSigner.sign(openId+ "+++" + type);

            ret = loginApiV1.updateUserInfo(userToken, openId, type, sign, body);
        }
        return ret.compose(applySchedulers());
    }




}
