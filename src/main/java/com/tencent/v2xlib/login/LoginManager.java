/*
 * Manages user login against the control server and keeps the login in memory and in
 * SharedPreferences. Network calls go through LoginNetwork and pick the v1 or v2 API from the
 * configured server version. A successful login, registration or token refresh writes the user
 * JSON and an openId, typeId, token and server URL record, which every getter and login check then
 * reads back. The one instance comes from getInstance, and init must supply a Context before any
 * preference access.
 */
package com.tencent.v2xlib.login;

import util.HmacSigner;

import app.v2x.websocket.V2xWsManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xbase.constants.V2xConstants;
import com.tencent.v2xlib.V2XConfig;
import com.tencent.v2xlib.V2XModule;
import com.tencent.v2xlib.bean.login.BaseLoginRet;
import com.tencent.v2xlib.bean.login.LoginCacheInfo;
import com.tencent.v2xlib.bean.login.LoginUserData;
import com.tencent.v2xlib.bean.login.UserInfo;
import com.tencent.v2xlib.listener.LoginListener;
import com.tencent.v2xlib.listener.SdkListenerHolder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import network.UrlUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import net.GsonHolder;
import app.net.LoginNetwork;

public class LoginManager implements ILoginManager {
    private static final String TAG= LoginManager.class.getSimpleName();
    /**
     * Shared network client. Its applySchedulers transformer is composed onto the raw API
     * observables before subscribing.
     */
    private LoginNetwork rxNetClient = LoginNetwork.getInstance();
    /**
     * In-memory login cache. It is loaded lazily by getLoginCacheInfo, replaced by
     * saveUserLoginCacheInfo and cleared to null by cleanLocalLoginInfo, so every getter sees the
     * latest saved login.
     */
    private LoginCacheInfo loginCacheInfo;

    /**
     * Application context, static so that every preference read works on it. isUserLogin reports
     * false while it is null.
     */
    private static Context context ;
    /**
     * Keeps the application context rather than the passed one, so an Activity passed here is not
     * held by this static field.
     */
    public static void init(Context _context){
        context = _context.getApplicationContext();
    }
    /**
     * Only the "phone" and "weixin" login types hand the scheme-less base URL to the websocket
     * manager. Other types, such as "anonymous", leave the socket as it is.
     */
    private void reConnectWsUrl(String typeId){
        Logger.debug(TAG,"reConnectWsUrl: "+typeId);
        if(TextUtils.equals(typeId,"phone")||TextUtils.equals(typeId,"weixin")){
            V2xWsManager.InstanceHolder.INSTANCE.closeSocketAndConfig(UrlUtils.getUrlWithoutScheme());
        }
    }

    /**
     * Logs in an existing user by openId and typeId. On success it stores the user and the new
     * token, resets the socket for phone or WeChat logins and only then notifies the listener, so
     * the listener already sees the logged-in state. It returns null without a request when the
     * listener is null.
     */
    @Override
    public Disposable checkUserInfo(String openId, String typeId, LoginListener<BaseLoginRet<LoginUserData>> listener) {
        if (listener==null) {
            return null;
        }
        Logger.debug(TAG, "checkUserInfo typeId:" + typeId);
        // The v1 signature input joins id and type with "+++". For example, openId "abc" and
        // typeId "phone" sign the string "abc+++phone".
        String sign = HmacSigner.sign(openId + "+++" + typeId);
        String finalServerUrl = Config.BASE_CONTRON_URL;
        return rxNetClient.checkUserInfo(finalServerUrl,openId,typeId,sign)
                .subscribe(ret -> {
                    if (ret.isSuccess()){
                        saveUserInfo(ret.data.User);
                        saveUserLoginCacheInfo(openId, typeId , ret.data.Token, finalServerUrl);
                        reConnectWsUrl(typeId);
                        listener.onSuccess(ret);
                    }else {
                        Logger.error(TAG, "checkUserInfo failed:"+ret.code+"-"+ret.msg);
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> {
                    Logger.error(TAG, "checkUserInfo throwable:"+throwable.getMessage());
                    // Transport or parsing errors have no server code, so they reach the listener
                    // as code -1 with the exception message.
                    listener.onErrorMsg(-1, throwable.getMessage());
                });
    }

    /**
     * Wipes the stored login and user JSON from the preference file chosen by the cached typeId,
     * then drops the cache. The file is only cleared when the cache is loaded at that moment. The
     * socket is closed in either case.
     */
    @Override
    public void cleanLocalLoginInfo() {
        Logger.debug(TAG, "cleanLocalLoginInfo");
        if (loginCacheInfo!=null) {
            // Under v2 an anonymous login lives in its own file. The typeId picks which file is
            // cleared.
            SharedPreferences pref = getSharePreference(loginCacheInfo.getTypeId());
            SharedPreferences.Editor editor = pref.edit();
            editor.clear().apply();
            loginCacheInfo = null;
        }
        // Runs even when no cache was loaded, so the socket always ends up closed after a logout.
        V2xWsManager.InstanceHolder.INSTANCE.closeSocketAndConfig(UrlUtils.getUrlWithoutScheme());
    }

    /**
     * Builds the JSON string for updateUserInfo(openId, typeId, param). "Type" is always 3, and
     * each other field is added only when non-empty. For example, an empty avatar and the name
     * "n1" give {"Type":3,"NickName":"n1"}.
     */
    @Override
    public String createUpdateUserParam(String avatarUrl,String name,String gender,String IDNumber) {
        JSONObject userParam = null;
        try {
            userParam = new JSONObject();
            userParam.put("Type", 3);
            if (!TextUtils.isEmpty(avatarUrl)){
                userParam.put("AvatarUrl", avatarUrl);
            }
            if (!TextUtils.isEmpty(name)){
                userParam.put("NickName", name);
            }
            if (!TextUtils.isEmpty(gender)){
                userParam.put("Gender", gender);
            }
            if (!TextUtils.isEmpty(IDNumber)){
                userParam.put("IDNumber", IDNumber);
            }
        } catch (Exception e) {
            Logger.error(TAG, "createUserData:"+e.getMessage());
        }
        // If a put throws, the fields added before it are still returned, because the object
        // already exists.
        return userParam!=null? userParam.toString():"";
    }

    /**
     * Deletes the user on the server and reports the raw result. Local login data is left
     * untouched. A null listener or user gives null and no request.
     */
    @Override
    public Disposable deleteUserInfo(UserInfo userInfo, LoginListener<BaseLoginRet> listener) {
        if (listener==null || userInfo == null) {
            Logger.error(TAG, "submitTicket listener = " + listener + " userInfo:" + userInfo);
            return null;
        }
        Logger.debug(TAG, "deleteUserInfo "+userInfo);

        String typeId = userInfo.TypeID;
        String openId = userInfo.OpenID;
        // A phone-only user has no OpenID, so the phone number serves as the id in the v1
        // signature.
        if (TextUtils.isEmpty(openId)) {
            openId = userInfo.Phone;
        }

        String serverUrl = Config.BASE_CONTRON_URL;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                GsonHolder.GSON.toJson(userInfo));
        // version 2 authenticates with the login token, older versions with a signed id
        Observable<BaseLoginRet> observable;
        if (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2) {
            observable = rxNetClient.loginApiV2.deleteUser(serverUrl, getInstance().getLoginUserToken(), body);
        } else {
            String sign = HmacSigner.sign(openId + "+++" + typeId);
            observable = rxNetClient.loginApiV1.deleteUserInfo(serverUrl, openId, typeId, sign, body);
        }
        return observable.compose(rxNetClient.applySchedulers())
                .subscribe(ret -> {
                    if (ret.isSuccess()) {
                        listener.onSuccess(ret);
                    } else {
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> listener.onErrorMsg(-1, throwable.getMessage()));
    }

    /**
     * Asks the server to send an SMS code to the phone number through the v1 or v2 API. Failures
     * arrive as the server code, or as -1 for thrown errors.
     */
    @Override
    public Disposable getCode(String phoneStr, LoginListener<BaseLoginRet> listener) {
        if (listener==null) {
            return null;
        }
        Logger.debug(TAG, "getCode:"+phoneStr);
        String serverUrl = Config.BASE_CONTRON_URL;
        return (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2
                ? rxNetClient.loginApiV2.getSmsCode(serverUrl,phoneStr)
                : rxNetClient.loginApiV1.getSmsCode(serverUrl,phoneStr))
                .compose(rxNetClient.applySchedulers())
                .subscribe(ret -> {
                    if (ret.isSuccess()) {
                        listener.onSuccess(ret);
                    } else {
                        Logger.error(TAG, "getCode failed:"+ret.code+"-"+ret.msg);
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> {
                    Logger.error(TAG, "getCode throwable:"+throwable.getMessage());
                    listener.onErrorMsg(-1, throwable.getMessage());
                });
    }

    /**
     * Reads the openId from the cache, which is loaded first if needed.
     */
    @Override
    public String getLocalLoginOpenId() {
        LoginCacheInfo loginCacheInfo = getLoginCacheInfo();
        return loginCacheInfo.getOpenId();
    }

    /**
     * Loads the cache from the regular login file on first use. If that file lacks a token or
     * openId, all five values are read again from the store for "anonymous". Missing keys read as
     * "" and 0, so the returned object is never null.
     */
    @Override
    public LoginCacheInfo getLoginCacheInfo() {
        if (loginCacheInfo==null) {
            SharedPreferences pref = getSharePreference(null);
            String openId = pref.getString("openId", "");
            String typeId = pref.getString("typeId", "");
            String token = pref.getString("token", "");
            long tokenGenTime = pref.getLong("tokenGenTime", 0);
            String serverUrl = pref.getString("serverUrl", "");
            if (TextUtils.isEmpty(token)||TextUtils.isEmpty(openId)) {
                // Under v2 this is the separate anonymous file. Under other versions
                // getSharePreference returns the same login file again, so the reread gives the
                // same values.
                pref = getSharePreference("anonymous");
                openId= pref.getString("openId", "");
                typeId = pref.getString("typeId", "");
                token = pref.getString("token", "");
                tokenGenTime = pref.getLong("tokenGenTime", 0);
                serverUrl = pref.getString("serverUrl", "");
            }
            loginCacheInfo = new LoginCacheInfo( openId,  typeId,  token,  tokenGenTime, serverUrl);
        }
        return loginCacheInfo;
    }

    /**
     * Returns the user JSON stored by saveUserInfo for the cached login type, parsed with Gson. It
     * returns null when nothing is stored.
     */
    @Override
    public UserInfo getLoginUserInfo() {
        String type = getUserLoginType();
        if (type!=null) {
            SharedPreferences pref = getSharePreference(type);
            String userInfo = pref.getString("userInfo", null);
            if (!TextUtils.isEmpty(userInfo)){
                Gson gson = new Gson();
                return gson.fromJson(userInfo,UserInfo.class);
            }
        }
        return null;
    }

    /**
     * Under v2 the token is the one the server issued. Other versions derive it as an HMAC over
     * "openId+++typeId", and return "" when either part is empty.
     */
    @Override
    public String getLoginUserToken() {
        LoginCacheInfo loginCacheInfo = getLoginCacheInfo();
        if (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2) {
            return loginCacheInfo.getToken();
        }else if( TextUtils.isEmpty(loginCacheInfo.getOpenId()) || TextUtils.isEmpty(loginCacheInfo.getTypeId())){
            return "";
        }else {
            return HmacSigner.sign(loginCacheInfo.getOpenId() + "+++" + loginCacheInfo.getTypeId());
        }
    }

    /**
     * Chooses the preference file. Only under v2 with typeId "anonymous" is the anonymous file
     * used; every other case, null included, uses the shared login file. This test reads
     * Config.SERVER_VER_CODE, while the rest of the class reads V2XConfig.getServerVerCode().
     */
    private SharedPreferences getSharePreference(String typeId) {
        if (Config.SERVER_VER_CODE == V2xConstants.SERVER_VER_CODE_2 && TextUtils.equals("anonymous",typeId) ){//匿名登录
            return context.getSharedPreferences("tencent_v2x_anonymous_info", Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences("tencent_v2x_login_info", Context.MODE_PRIVATE);
        }
    }

    @Override
    public String getUserLoginType() {
        LoginCacheInfo loginCacheInfo = getLoginCacheInfo();
        return loginCacheInfo.getTypeId();
    }

    /**
     * True only under v2 when the cached type is "anonymous" and both openId and token are
     * present. Other versions always give false.
     */
    @Override
    public boolean isAnonymousLogin() {
        if (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2) {
            LoginCacheInfo loginCacheInfo = getLoginCacheInfo();
            return  (TextUtils.equals( "anonymous", loginCacheInfo.getTypeId())
                    && !TextUtils.isEmpty(loginCacheInfo.getOpenId()) && !TextUtils.isEmpty(loginCacheInfo.getToken()));
        }else{
            return false;
        }
    }

    @Override
    public boolean isUserLogin() {
        // Without init there is no context to read preferences from, so the user counts as logged
        // out.
        if (context==null){
            return false;
        }
        LoginCacheInfo loginCacheInfo = getLoginCacheInfo();
        if (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2) {
            return (!TextUtils.isEmpty(loginCacheInfo.getOpenId()) && !TextUtils.isEmpty(loginCacheInfo.getTypeId())
                    && !TextUtils.isEmpty(loginCacheInfo.getToken()) );
        }else{
            // Versions before v2 do not persist the token, as saveUserLoginCacheInfo shows, so
            // only openId and typeId are required here.
            return (!TextUtils.isEmpty(loginCacheInfo.getOpenId()) && !TextUtils.isEmpty(loginCacheInfo.getTypeId()));
        }

    }

    /**
     * Stores the user as Gson JSON under "userInfo" in the file chosen by the user's TypeID. A
     * null user is only logged.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            Logger.debug(TAG,"saveUserInfo:"+userInfo.toString());
            String  typeId = userInfo.TypeID;
            SharedPreferences pref = getSharePreference(typeId);
            SharedPreferences.Editor editor = pref.edit();
            Gson gson = new Gson();
            String userInfoStr = gson.toJson(userInfo);
            editor.putString("userInfo", userInfoStr);
            editor.apply();
        }else {
            Logger.error(TAG,"saveUserInfo userInfo = null");
        }
    }

    /**
     * Replaces the in-memory cache and persists openId, typeId and serverUrl. Because the cache is
     * set first, getters see the new login at once, while apply() writes to disk in the
     * background.
     */
    public void saveUserLoginCacheInfo(String openId, String typeId, String token, String serverUrl) {

        // The generation time is in whole seconds, so 5,999 ms becomes 5.
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        Logger.debug(TAG, "saveUserLoginInfo url :"+serverUrl);
        loginCacheInfo  = new LoginCacheInfo(
                openId,
                typeId,
                token,
                currentTimeSecond,
                serverUrl);

        SharedPreferences pref = getSharePreference(typeId);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("openId", openId)
                .putString("typeId", typeId)
                .putString("serverUrl", serverUrl);

        // Only version 2 persists token and generation time. For other versions these live in
        // memory only, so a later reload reads them back as "" and 0.
        if (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2) {
            editor
                    .putString("token", token)
                    .putLong("tokenGenTime", currentTimeSecond);
        }
        editor.apply();
    }

    /**
     * Registers a user and logs them in on success, as checkUserInfo does. The id is the OpenID,
     * or the phone number when OpenID is empty. A null listener gives null and no request.
     */
    @Override
    public Disposable registerUserInfo(UserInfo userInfo, LoginListener<BaseLoginRet<LoginUserData>> listener) {
        if (listener==null) {
            return null;
        }
        String id = TextUtils.isEmpty(userInfo.OpenID) ? userInfo.Phone:userInfo.OpenID;
        Logger.debug(TAG, "registerUserInfo "+id+" CarID:"+userInfo.CarID);
        String typeId = userInfo.TypeID;
        // The signature is computed for both versions but sent only on the v1 path.
        String sign = HmacSigner.sign(id + "+++" + typeId);
        String finalServerUrl = Config.BASE_CONTRON_URL;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                GsonHolder.GSON.toJson(userInfo));
        Observable<BaseLoginRet<LoginUserData>> observable = V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2
                ? rxNetClient.loginApiV2.register(finalServerUrl, body)
                : rxNetClient.loginApiV1.registerUserInfo(finalServerUrl, id, typeId, sign, body);
        return observable.compose(rxNetClient.applySchedulers())
                .subscribe(ret -> {
                    if (ret.isSuccess()){
                        saveUserInfo(ret.data.User);
                        // The login is stored under the same id that was signed, so a phone
                        // registration is cached under the phone number.
                        saveUserLoginCacheInfo(id, typeId, ret.data.Token, finalServerUrl);
                        reConnectWsUrl(typeId);
                        listener.onSuccess(ret);
                    }else {
                        Logger.error(TAG, "registerUserInfo failed:"+ret.code+"-"+ret.msg);
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> {
                    Logger.error(TAG, "registerUserInfo throwable:"+throwable.getMessage());
                    listener.onErrorMsg(-1, throwable.getMessage());
                });
    }

    /**
     * Makes sure a valid token is cached, blocking the calling thread on any network call. It
     * fails when the user is logged out, notifying the error listener, or when the server URL has
     * changed. It then decides whether to refresh, either from the server check or from the
     * cache's own rule, and a refresh repeats the checkUserInfo login. It returns false only on
     * those failures.
     */
    @Override
    public boolean updateTokenIfNeed(boolean checkOnServer) {
        if (!isUserLogin()) {
            Logger.error(TAG, "updateTokenIfNeed  user not login ");
            SdkListenerHolder sdkHolder = V2XModule.getInstance().getSdkListenerHolder();
            if (sdkHolder.getV2xErrorListener() != null){
                sdkHolder.getV2xErrorListener().onUserNotLogin();
            }
            return false;
        }
        String url = Config.BASE_CONTRON_URL;
        LoginCacheInfo loginCacheInfo = getLoginCacheInfo();
        // A login saved against another server is not reused: it is cleared, and the caller must
        // log in again.
        if (!TextUtils.equals(loginCacheInfo.getServerUrl(),url)) {
            cleanLocalLoginInfo();
            return false;
        }
        boolean needUpdate = false;
        if (checkOnServer) {
            try {
                LoginNetwork loginNetwork = LoginNetwork.getInstance();
                String token = getInstance().getLoginUserToken();
                // before version 2 there is no token check, the empty source makes blockingFirst throw
                BaseLoginRet ret = (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2
                        ? loginNetwork.loginApiV2.checkToken(url, token).compose(loginNetwork.applySchedulers())
                        : Observable.<BaseLoginRet>empty()).blockingFirst();
                // A non-success answer means the server rejected the token, so a refresh follows.
                // An exception in the catch below skips the refresh instead.
                if (ret.isSuccess()) {
                    needUpdate = false;
                }else {
                    needUpdate = true;
                }
            }catch (Exception e){
                e.printStackTrace();
                needUpdate = false;
                Logger.error(TAG, "updateTokenIfNeed checkToken error: "+e.getMessage());
            }
        }else {
            // Without a server round trip, the cached info decides from its own stored state.
            needUpdate = loginCacheInfo.isNeedUpdateToken();
        }
        if (needUpdate) {
            // The refresh re-signs the cached openId and typeId in the same "+++" form used by
            // checkUserInfo.
            String headId = loginCacheInfo.getOpenId() + "+++" + loginCacheInfo.getTypeId();
            String sign = HmacSigner.sign(headId);
            BaseLoginRet ret = LoginNetwork.getInstance()
                    .checkUserInfo(url,loginCacheInfo.getOpenId(), loginCacheInfo.getTypeId(),sign)
                    .blockingFirst();
            if (!ret.isSuccess()) {
                Logger.error(TAG, "updateTokenIfNeed failed: "+ret.msg);
                SdkListenerHolder sdkHolder = V2XModule.getInstance().getSdkListenerHolder();
                if (sdkHolder.getV2xErrorListener() != null){
                    sdkHolder.getV2xErrorListener().onCheckTokenError(ret.code,ret.msg);
                }
                return false;
            }
            LoginUserData userData = ((LoginUserData) ret.data);
            // Only the token and server URL are renewed here. The stored user JSON is not
            // rewritten and the socket is not reset.
            saveUserLoginCacheInfo(loginCacheInfo.getOpenId(), loginCacheInfo.getTypeId(), userData.Token, url);
        }
        // Reached when no refresh was needed, or when it succeeded.
        return true;
    }

    /**
     * Sends the whole UserInfo as JSON and, on success, replaces the stored user JSON. The login
     * cache and token are left unchanged. The id falls back to the phone number when OpenID is
     * empty.
     */
    @Override
    public Disposable updateUserInfo(UserInfo userInfo, LoginListener<BaseLoginRet<LoginUserData>> listener) {
        if (listener==null) {
            return null;
        }
        Logger.debug(TAG, "updateUserInfo ");
        String userId = userInfo.OpenID;
        if (TextUtils.isEmpty(userId)) {
            userId = userInfo.Phone;
        }
        String typeId = userInfo.TypeID;
        Gson gson = new Gson();
        String param = gson.toJson(userInfo);
        return rxNetClient.updateUserInfo(Config.BASE_CONTRON_URL,userId,typeId,param)
                .subscribe(ret -> {
                    if (ret.isSuccess()) {
                        saveUserInfo(ret.data.User);
                        listener.onSuccess(ret);
                    } else {
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> listener.onErrorMsg(-1, throwable.getMessage()));
    }

    /**
     * Same update with a caller-built JSON string, for example from createUpdateUserParam. Any
     * empty argument or a null listener gives null and no request.
     */
    @Override
    public Disposable updateUserInfo(String openId, String typeId, String userInfoParam,
                                     LoginListener<BaseLoginRet<LoginUserData>> listener) {
        if (listener==null || TextUtils.isEmpty(openId)|| TextUtils.isEmpty(typeId)|| TextUtils.isEmpty(userInfoParam)) {
            return null;
        }
        Logger.debug(TAG, "updateUserInfo id:"+openId+" typeId:"+typeId+" userInfoParam:"+userInfoParam);
        return rxNetClient.updateUserInfo(Config.BASE_CONTRON_URL,openId,typeId,userInfoParam)
                .subscribe(ret -> {
                    if (ret.isSuccess()) {
                        saveUserInfo(ret.data.User);
                        listener.onSuccess(ret);
                    } else {
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> listener.onErrorMsg(-1, throwable.getMessage()));
    }

    /**
     * Verifies an SMS code. The login is cached only when the result carries a user, under the
     * phone number with type "phone". An unregistered number still reaches onSuccess.
     */
    @Override
    public Disposable checkCode(String phoneStr, String userCode, LoginListener<BaseLoginRet<LoginUserData>> listener) {
        if (listener==null) {
           return null;
        }
        Logger.debug(TAG, "checkCode:"+phoneStr);
        String finalServerUrl = Config.BASE_CONTRON_URL;
        return (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2
                ? rxNetClient.loginApiV2.checkSmsCode(finalServerUrl,phoneStr,userCode)
                : rxNetClient.loginApiV1.checkSmsCode(finalServerUrl,phoneStr,userCode))
                .compose(rxNetClient.applySchedulers())
                .subscribe(ret -> {
                    if (ret.isSuccess()){
                        if (ret.data != null && ret.data.User != null) {
                            saveUserLoginCacheInfo(phoneStr, "phone", ret.data.Token, finalServerUrl);
                            saveUserInfo(ret.data.User);
                        } else {
                            Logger.error(TAG, "checkCode ret user is null ! not register!");
                        }
                        // Called even without a user, so the listener must check ret.data.User to
                        // tell a login from a number that needs registering.
                        listener.onSuccess(ret);
                    }else{
                        Logger.error(TAG, "checkCode failed:"+ret.code+"-"+ret.msg);
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> {
                    Logger.error(TAG, "checkCode throwable:"+throwable.getMessage());
                    listener.onErrorMsg(-1, throwable.getMessage());
                });
    }

    /**
     * Asks the v2 server whether the current token is valid. Before v2 the source is empty and
     * completes with no item.
     */
    @Override
    public Disposable checkToken(LoginListener<BaseLoginRet> listener) {
        if (listener==null) {
            return null;
        }
        String serverUrl = Config.BASE_CONTRON_URL;
        String token = getInstance().getLoginUserToken();
        return  (V2XConfig.getServerVerCode() == V2xConstants.SERVER_VER_CODE_2
                ? rxNetClient.loginApiV2.checkToken(serverUrl,token).compose(rxNetClient.applySchedulers())
                : Observable.<BaseLoginRet>empty())
                .subscribe(ret -> {
                    if (ret.isSuccess()){
                        listener.onSuccess(ret);
                    }else {
                        listener.onErrorMsg(ret.code, ret.msg);
                    }
                }, throwable -> { listener.onErrorMsg(-1, throwable.getMessage()); });
    }

    /**
     * Returns the process-wide instance held in Holder.
     */
    public static ILoginManager getInstance() {
        return Holder.loginManager;
    }
    /**
     * The instance is created when Holder is first initialised, which the JVM does once, on the
     * first getInstance call.
     */
    public static class Holder{
        public static LoginManager loginManager = new LoginManager();

        private Holder() {
        }
    }
}
