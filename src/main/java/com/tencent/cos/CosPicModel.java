/*
 * Uploads one image file to a fixed COS bucket and region on the shared executor. The listener
 * receives the object's access URL on success, or an error message on failure. One instance is
 * shared through a holder class.
 */
package com.tencent.cos;

import android.content.Context;

import cos.CosServiceFactory;
import app.file.TaskExecutor;

import com.tencent.cos.listener.OnUploadedListener;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.ilog.Logger;

import java.io.File;

public class CosPicModel {
    /**
     * Every upload goes to this one bucket in the region below.
     */
    private static final String bucketName = "v2x-YOUR_APPID";
    private static final String region = "ap-beijing";
    public static class InstanceHolder {
        public static CosPicModel INSTANCE = new CosPicModel();
    }
    public static CosPicModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A new service and TransferManager are built for each call. The object key is the file's base
     * name, so "/a/x.jpg" and "/b/x.jpg" both become the key "x.jpg". A null listener simply
     * receives no callbacks.
     */
    public void uploadImg(Context context, String fileName,OnUploadedListener listener) {
        TaskExecutor executor = TaskExecutor.ExecutorHolder.INSTANCE;
        executor.execute(() -> {
            CosXmlService cosXmlService = CosServiceFactory.getService(context, region, false);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            File file = new File(fileName);
            String cosPath = file.getName();
            // The last argument is the upload id; null starts a new upload instead of resuming
            // one.
            COSXMLUploadTask uploadTask = transferManager.upload(bucketName,cosPath , fileName, null);
            uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                    if(listener!=null){
                        listener.onUpload(cosXmlResult.accessUrl);
                    }
                }

                @Override
                public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException exception) {
                    if (e != null) {
                        e.printStackTrace();
                        Logger.error("cos", "uploadImg exception:" + e.getMessage());
                        if(listener!=null){
                            listener.onFail(e.getMessage());
                        }
                    } else if (exception != null) {
                        exception.printStackTrace();
                        Logger.error("cos", "uploadImg serviceException:" + exception.getMessage());
                        if(listener!=null){
                            listener.onFail(exception.getMessage());
                        }
                    }
                }
            });
        });
    }
}
