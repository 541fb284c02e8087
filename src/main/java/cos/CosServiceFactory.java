/*
 * Caches one storage client per region in a shared static map, so repeated calls reuse the same
 * instance; each client is built with HTTPS and its own credential provider.
 */
package cos;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.util.HashMap;
import java.util.Map;

public class CosServiceFactory {
    public static Map<String, CosXmlService> services = new HashMap<>();

    public static CosXmlService getService(Context context, String region, boolean isDebug) {
        // Debug mode drops the cached client, so every such call builds a fresh one for that
        // region.
        if (isDebug) {
            services.remove(region);
        }
        CosXmlService cosXmlService = services.get(region);
        if (cosXmlService == null) {
            // 创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(region)
                    .setDebuggable(false)
                    .isHttps(true) //使用 https 请求
                    .builder();

            // 初始化服务密钥
            QCloudCredentialProvider credentialProvider = new CosCredentialProvider();
            // 创建 CosXmlService 实例
            cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
            // Stored only after construction succeeds, keyed by region name.
            services.put(region, cosXmlService);
        }
        return cosXmlService;
    }
}
