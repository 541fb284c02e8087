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
 * in the background. The task keeps its state, the latest progress and the outcome, and tells each
 * to its listener as it comes or, when the listener is set later, at once.
 */
public class COSUploadTask implements CosXmlResultListener {
    private CosXmlProgressListener progressListener;
    private long complete;
    private long target = -1;
    private CosXmlResultListener resultListener;
    private boolean finished;
    private CosXmlRequest request;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSUploadTask(CosXmlService cosXmlService, PutObjectRequest request) {
        cosXmlService.putObjectAsync(request, this::progress, this);
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
        if (target >= 0)
            progressListener.onProgress(complete, target);
    }

    private synchronized void progress(long complete, long target) {
        this.complete = complete;
        this.target = target;
        if (progressListener != null)
            progressListener.onProgress(complete, target);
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
