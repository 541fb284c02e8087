/*
 * Holds the shared storage client and the per-day, per-device upload folder that subclasses use
 * for log uploads; initCosObject must run before cosXmlService or cosDir are read, and each
 * subclass supplies its own setup through initCosService.
 */
package cos;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.ilog.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseCosService {

    public CosXmlService cosXmlService;
    private Context context;
    private static final String APP_ID = "YOUR_APP_ID"; //替换为用户的appId

    public static final String BUCKET_NAME = "logs-" + APP_ID; //存储桶，格式：BucketName-APPID
    private static final String TAG = "BaseCosService";
    public String cosDir; // 日志上传目录

    // 获取android_id
    public String getAndroidId(Context context) {
        // Model name and ANDROID_ID are joined with no separator, and a null ID would appear as
        // the text null.
        return Build.MODEL + Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    public BaseCosService(Context context) {
        this.context = context;
    }

    public abstract boolean initCosService(String cosPath);

    public boolean initCosObject() {
        cosXmlService = CosServiceFactory.getService(context, BUCKET_REGION, false);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // The folder is the date in yyyy.MM.dd form, then the device string, each followed by a
        // slash.
        cosDir = String.format("%s/%s/", sdf.format(new Date()), getAndroidId(context));
        Logger.debug("infelt", TAG + " cosDir : " + cosDir + "Build.MODEL: " + Build.MODEL);
        return true;
    }

    public static final String BUCKET_REGION = "ap-nanjing"; //存储桶所在地域简称，例如广州地区是ap-guangzhou

    /**
     * 释放资源
     */
    public void release() {

    }
}
