/*
 * Fetches short-lived storage keys from the business server for the storage client's credential
 * lifecycle. The configured control URL is requested, the JSON reply is parsed into a wrapped
 * result, and that result's data becomes session credentials; a failure at any step ends in a null
 * return.
 */
package cos;

import android.text.TextUtils;

import app.cos.CosCreInfoTypeToken;
import app.cos.V2xReceiver;

import com.google.gson.Gson;
import com.tencent.cos.bean.cos.CosCreBean;
import com.tencent.cos.bean.cos.CosCreInfo;
import com.tencent.ilog.Logger;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xbase.config.Config;

import java.io.IOException;

/**
 * 功能说明：从业务服务器获取临时密钥的类
 */

public class CosCredentialProvider extends BasicLifecycleCredentialProvider {
    /**
     * Returns null when the request throws, the body is empty, or the server reports failure, so
     * the storage client gets no keys for that attempt.
     */
    @Override
    public QCloudLifecycleCredentials fetchNewCredentials() {
        CosCreInfo info = null;
        V2xReceiver v2xReceiver = new V2xReceiver();
        // 网络请求临时密钥
        String jsonResult = null;
        try {
            jsonResult = v2xReceiver.request(Config.BASE_CONTRON_URL);

        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("NetRequest", "getCosCreInfo: " + e.getMessage());
        }
        if (!TextUtils.isEmpty(jsonResult)) {
            Logger.verbose("NetRequest", "getCosCreInfo: " + jsonResult);

            Gson gson = new Gson();
            // The type token keeps the generic CosCreInfo parameter, which Gson could not recover
            // from BaseNetRet alone at runtime.
            BaseNetRet<CosCreInfo> result = gson.fromJson(jsonResult, new CosCreInfoTypeToken().getType());

            if (result != null && result.isSuccess()) {
                info = result.data;
            } else {
                Logger.error("NetRequest", "getCosCreInfo error : " + (result != null ? result.msg : ""));
            }
        }

        //此处返回的临时密钥信息一定要正确，否则会导致无法获取临时密钥，进而无法进行对象存储服务的正常访问
        // Without keys there are no credentials, and the storage client refuses the request.
        if (info == null)
            return null;
        CosCreBean credentials = info.getCredentials();
        // Start and expiry times come from the server reply, so the base lifecycle provider knows
        // when these keys lapse and another fetch is needed.
        return new SessionQCloudCredentials(
                credentials.getTmpSecretId(), credentials.getTmpSecretKey(),
                credentials.getToken(), info.getStartTime(), info.getExpiredTime());
    }
}
