/*
 * Uploads one whole local file to the logs bucket through the SDK's TransferService.
 * initCosService must succeed first, since it builds the TransferService on the inherited
 * cosXmlService and records the target key. upload then resolves the final key, starts the
 * transfer and forwards progress and the final outcome to the optional listener, releasing the
 * base service before the outcome is reported.
 */
package com.tencent.cos.filecos;

import cos.BaseCosService;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.listener.IOnFileUploadListener;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.COSUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferService;
import com.tencent.ilog.Logger;

import java.io.File;

public class FileCosService extends BaseCosService {

    private static final String TAG = "FileCosService";
    private String mCosPath;
    /**
     * upload depends on this, so initCosService must have returned true before upload is called.
     */
    private TransferService transferService ;
    private COSUploadTask cosxmlTask ;

    public FileCosService(Context context) {
        super(context);
    }

    @Override
    public boolean initCosService(String cosPath) {
        if ( initCosObject()) {
            mCosPath = cosPath;
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferService = new TransferService(cosXmlService, transferConfig);
            return true;
        }
        return false;
    }

    public void upload(String filePath, final IOnFileUploadListener event) {
        File file = new File(filePath);
        // A missing file is reported as a failed upload at once, without contacting the service.
        if (!file.exists()) {
            if (event != null)
                event.onUpload(false);
            return;
        }
        // An empty path falls back to the file name and cosDir is then prefixed, e.g. cosDir
        // "logs/" and file "a.log" give "logs/a.log".
        if (TextUtils.isEmpty(mCosPath))
            mCosPath =  file.getName();
        if (!TextUtils.isEmpty(cosDir))
            mCosPath = cosDir + mCosPath;

        PutObjectRequest putObjectRequest = new PutObjectRequest("logs-YOUR_APPID", mCosPath, filePath);
        cosxmlTask = transferService.upload(putObjectRequest);
        // Forwards the transfer's complete and target counts to the listener unchanged.
        cosxmlTask.setCosXmlProgressListener((complete, target) -> {
            Logger.debug(TAG, "upload: " + complete + " - " + target);
            if (event != null)
                event.onProgress(complete, target);
        });
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Logger.debug(TAG, "upload onSuccess");
                // release() runs before the listener hears the result, in both the success and the
                // failure callback.
                release();
                if (event != null)
                    event.onUpload(true);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                Logger.error(TAG, "upload onFail " + clientException + " - " + serviceException);
                release();
                if (event != null)
                    event.onUpload(false);
            }
        });
    }
}
