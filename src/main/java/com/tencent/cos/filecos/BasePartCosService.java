/*
 * Drives one multipart upload to the logs bucket through the cosXmlService inherited from
 * BaseCosService. initCosService must run first: it resets the session and obtains the upload id
 * and key. upload then sends each data block as the next numbered part and records its ETag in
 * partMap, and onUploadComplete asks the service to merge the recorded parts.
 * cancelUnCompleteTasks is a separate cleanup path that lists unfinished uploads, completes those
 * that already hold parts and aborts the empty ones; it reuses partMap, so it replaces whatever
 * the current session had recorded.
 */
package com.tencent.cos.filecos;

import cos.BaseCosService;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsRequest;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsResult;
import com.tencent.cos.xml.model.object.AbortMultiUploadRequest;
import com.tencent.cos.xml.model.object.CompleteMultiUploadRequest;
import com.tencent.cos.xml.model.object.CompleteMultiUploadResult;
import com.tencent.cos.xml.model.object.InitMultipartUploadRequest;
import com.tencent.cos.xml.model.object.InitMultipartUploadResult;
import com.tencent.cos.xml.model.object.ListPartsRequest;
import com.tencent.cos.xml.model.object.ListPartsResult;
import com.tencent.cos.xml.model.object.UploadPartRequest;
import com.tencent.cos.xml.model.object.UploadPartResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.model.tag.ListMultipartUploads;
import com.tencent.cos.xml.model.tag.ListParts;
import com.tencent.ilog.Logger;

import java.util.HashMap;
import java.util.List;

public class BasePartCosService extends BaseCosService {

    private static final String TAG = "PartCosService";

    /**
     * Object key returned by the init call; upload and onUploadComplete address the session by
     * this key together with uploadId.
     */
    private String mCosPath;
    private String uploadId ;
    /**
     * Number that the next stored part gets; it starts at 1 and moves forward only after a part is
     * stored.
     */
    private int partNumber = 1;
    /**
     * Part number to ETag for each stored part; this map is the list sent to merge the parts.
     */
    private HashMap<Integer,String> partMap = new HashMap<>();

    public BasePartCosService(Context context) {
        super(context);
    }

    @Override
    public boolean initCosService(String cosPath) {
        // When initCosObject reports failure, no request is made and the result is false.
        if ( initCosObject()){
            if (TextUtils.isEmpty(cosPath))
                return false;
            // Cleared first so that a failed init makes upload() refuse data instead of using an
            // old session's id, and a new session numbers its parts from 1 again.
            uploadId = null;
            partNumber = 1;
            partMap.clear();
            InitMultipartUploadRequest mInitMultipartUploadRequest = new InitMultipartUploadRequest("logs-YOUR_APPID", cosPath);
            try {
                InitMultipartUploadResult mInitMultipartUploadResult = cosXmlService.initMultipartUpload(mInitMultipartUploadRequest);
                if ( mInitMultipartUploadResult !=null) {
                    Log.d(TAG,"initCosService result ："+mInitMultipartUploadResult.printResult());
                    InitiateMultipartUpload mInitMultipartUpload = mInitMultipartUploadResult.initMultipartUpload;
                    // The key is taken from the response rather than from cosPath, so later part
                    // and complete requests use the key the service returned.
                    mCosPath = mInitMultipartUpload.key;
                    uploadId = mInitMultipartUpload.uploadId;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,"initCosService Exception ："+e);
            }

            // Succeeds only when a non-empty upload id came back; an exception or a null result
            // leaves uploadId null from the reset above, so the answer is false.
            return !TextUtils.isEmpty(uploadId);
        }
        return false;
    }

    public void onUploadComplete(){

        // Merges the parts recorded in partMap under the session's key and id; a failure is only
        // logged, so the caller gets no signal.
        CompleteMultiUploadRequest mCompleteMultiUploadRequest = new CompleteMultiUploadRequest(
                "logs-YOUR_APPID", mCosPath, uploadId,
                partMap
        );
        try {
            Log.d(TAG,"onUploadComplete"+cosXmlService.completeMultiUpload(mCompleteMultiUploadRequest).printResult());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"onUploadComplete Exception:"+e);
        }
    }

    /**
     * Sends data as the next part and answers whether it was stored, so that the caller keeps the
     * data of a failed part.
     */
    public boolean upload(byte[] data){
        // Without an upload id there is no session, so the data is not sent.
        if (TextUtils.isEmpty(uploadId)){
            Logger.error(TAG,"upload error uploadId:"+uploadId);
            return false;
        }
        Logger.debug(TAG,"upload  ==>>"+mCosPath);

        UploadPartRequest mUploadPartRequest = new UploadPartRequest("logs-YOUR_APPID", mCosPath, partNumber, data, uploadId);
        try {
            UploadPartResult mUploadPartResult = cosXmlService.uploadPart(mUploadPartRequest);
            // The post-increment stores the ETag under the number just sent and then advances,
            // e.g. after parts 1 and 2 this stores 3; a thrown call skips this line, so a retried
            // block reuses the same number.
            partMap.put(partNumber++,mUploadPartResult.eTag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"upload Exception:"+e);
            return false;
        }
    }

    /**
     * Completes an upload found by cancelUnCompleteTasks using the parts that method placed in
     * partMap; client or service errors are thrown to its caller.
     */
    private void completeTasks(String bucket,String key,String uploadId) throws CosXmlClientException, CosXmlServiceException {
        //创建 CompleteMultiUploadRequest 对象
        CompleteMultiUploadRequest completeMultiUploadRequest = new CompleteMultiUploadRequest(bucket,
                key, uploadId, partMap);
        //完成上传分块，即合并分块
        CompleteMultiUploadResult completeMultiUploadResult= cosXmlService.completeMultiUpload(completeMultiUploadRequest);
        Log.d(TAG,"completeTasks"+completeMultiUploadResult.printResult());
    }

    /**
     * Aborts an upload asynchronously; the outcome reaches only the log, so the calling loop goes
     * on without waiting.
     */
    private void deleteTasks(String bucket,String key,String uploadId) {
        //创建 AbortMultiUploadRequest 对象
        AbortMultiUploadRequest abortMultiUploadRequest = new AbortMultiUploadRequest(bucket, key,
                uploadId);
        //取消分块上传
        cosXmlService.abortMultiUploadAsync(abortMultiUploadRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d(TAG,"deleteTasks :"+ result.printResult());
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Log.d(TAG,"deleteTasks onFail:"+ clientException+serviceException);
            }
        });
    }

    /**
     * Walks the bucket's listed multipart uploads and handles each one whose key contains
     * keyFilter. Exceptions from listing, part listing or completing propagate and stop the walk
     * at that upload.
     */
    public void cancelUnCompleteTasks( String keyFilter) throws CosXmlClientException, CosXmlServiceException {
        ListMultiUploadsRequest mListMultiUploadsRequest = new ListMultiUploadsRequest("logs-YOUR_APPID");
        ListMultiUploadsResult mListMultiUploadsResult = cosXmlService.listMultiUploads(mListMultiUploadsRequest);
        if (mListMultiUploadsResult != null){
            ListMultipartUploads listMultipartUploads = mListMultiUploadsResult.listMultipartUploads;
            if ( listMultipartUploads !=null){
                String bucket = listMultipartUploads.bucket;
                List<ListMultipartUploads.Upload> uploads = listMultipartUploads.uploads;
                for ( ListMultipartUploads.Upload mUpload:uploads){
                    // String.contains matches anywhere in the key, so a filter such as a user id
                    // selects every upload whose key includes it.
                    if (!mUpload.key.contains(keyFilter))
                        continue;
                    List<ListParts.Part> parts = listPartRequest( bucket,mUpload.key,  mUpload.uploadID);
                    if ( parts !=null && parts.size()>0){
                        // Cleared for each upload so that parts from an earlier match are not
                        // merged into this one.
                        partMap.clear();
                        for (ListParts.Part mPart:parts){
                            // Part numbers arrive as strings and are parsed; a non-numeric value
                            // throws NumberFormatException out of this method.
                            partMap.put(Integer.parseInt(mPart.partNumber),mPart.eTag);
                        }
                        completeTasks(bucket, mUpload.key,mUpload.uploadID);
                    }else
                        deleteTasks(bucket, mUpload.key,mUpload.uploadID );
                }
            }
        }
    }

    /**
     * Returns the parts list of the ListParts response for one upload; cancelUnCompleteTasks
     * treats null or empty as nothing to merge and aborts instead.
     */
    public List<ListParts.Part> listPartRequest( String bucket,String key, String mUploadId) throws CosXmlClientException, CosXmlServiceException {
        ListPartsRequest listPartsRequest = new ListPartsRequest(bucket, key, mUploadId);
        ListPartsResult mListPartsResult =  cosXmlService.listParts(listPartsRequest);
        ListParts mListParts = mListPartsResult.listParts;
        return mListParts.parts;
    }


}
