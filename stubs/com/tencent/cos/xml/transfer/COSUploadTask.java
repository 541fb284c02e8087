package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/**
 * Small working replacement for the object storage SDK's upload task: the upload starts at once
 * in the background; progress goes to the progress listener set by then, and the outcome, kept as
 * the task's state, to the result listener even when that is set after the upload ended.
 */
public class COSUploadTask implements CosXmlResultListener {
    private volatile CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean finished;
    private CosXmlRequest request;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSUploadTask(CosXmlService cosXmlService, PutObjectRequest request) {
        cosXmlService.putObjectAsync(request, (complete, target) -> {
            CosXmlProgressListener listener = progressListener;
            if (listener != null)
                listener.onProgress(complete, target);
        }, this);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener resultListener) {
        this.resultListener = resultListener;
        report();
    }

    @Override
    public synchronized void onSuccess(CosXmlRequest request, CosXmlResult result) {
        this.request = request;
        this.result = result;
        finished = true;
        report();
    }

    @Override
    public synchronized void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                    CosXmlServiceException serviceException) {
        this.request = request;
        this.clientException = clientException;
        this.serviceException = serviceException;
        finished = true;
        report();
    }

    private void report() {
        if (!finished || resultListener == null)
            return;
        if (result != null)
            resultListener.onSuccess(request, result);
        else
            resultListener.onFail(request, clientException, serviceException);
    }
}
