/*
 * Streams a growing local file to the service as one gzip object sent in parts while the file is
 * still being written. init names the object and opens a multipart session on a
 * BasePartCosService. startUpload then blocks its thread, polling the file, compressing each full
 * 1 MiB chunk and sending the compressed bytes as parts, until finishUpload sets isFinished from
 * another thread. After that the rest of the file is compressed, the gzip trailer written, the
 * last part sent and the parts merged.
 */
package com.tencent.cos.filecos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilog.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

public class PartCosService {

    private static final String TAG = "OnlineCosImpl";

    private ByteArrayOutputStream byteArrayOutputStream;
    private GZIPOutputStream gzipOutputStream;
    private InputStream inputStream;
    private Context context;
    private String srcFilePath;
    /**
     * Lets only one startUpload run per instance begin; it is cleared only when a run throws, so
     * after a normal run further calls return at once.
     */
    private final AtomicBoolean isUpdating = new AtomicBoolean(false);
    /**
     * volatile so that the polling thread sees the value set by finishUpload.
     */
    private volatile boolean isFinished = false;
    private BasePartCosService basePartCosService;

    private byte[] buffer;
    /**
     * 1 MiB: both the read size of a chunk and the compressed size that triggers a part.
     */
    private static final int PER_BUFFER_SIZE = 1024 * 1024;

    public PartCosService(final String sourceFile, Context context) {
        buffer = new byte[PER_BUFFER_SIZE];
        srcFilePath = sourceFile;
        this.context = context;
        basePartCosService = new BasePartCosService( context);
    }

    public void finishUpload(){
        Logger.debug(TAG, "finishUpload :" + srcFilePath + " isUpdating:" + isUpdating.get());
        // Ends the polling loop in startUpload, or skips it when startUpload has not begun yet; the
        // remaining data is then sent and the upload completed.
        isFinished = true;
    }

    public boolean init(String cosName,String userId){
        if (TextUtils.isEmpty(cosName)) { // 未设置COS KEY, 自动生成
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH:mm:ss", Locale.getDefault());
            String time = sdf.format(new Date());

            // The key becomes the userId, an underscore, the local time in the pattern above and
            // ".log".
            cosName = String.format("%s_%s.log", userId, time);
        }
        String cosPath = cosName;
        // cosDir is filled by initCosObject, so that runs before the path is built.
        basePartCosService.initCosObject();
        if ( !TextUtils.isEmpty(basePartCosService.cosDir))
         cosPath = basePartCosService.cosDir + cosName ;

        return basePartCosService.initCosService(cosPath);
    }


    public void startUpload() {
        if (!isUpdating.compareAndSet(false, true)) {
            Logger.error(TAG, "startUpload is Updating ");
            return;
        }
        Logger.debug(TAG, "startUpload :" + srcFilePath);
        try {
            inputStream = new FileInputStream(srcFilePath);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            while (!isFinished) {
                // While the file may still grow, only whole 1 MiB chunks are read; a shorter tail
                // waits, with a one-second sleep per check, until more data arrives or the upload
                // is finished.
                if (inputStream.available() >= PER_BUFFER_SIZE) {
                    inputStream.read(buffer);
                    gzipOutputStream.write(buffer);
                    gzipOutputStream.flush();
                    // A part waits until the compressed buffer passes 1 MiB; e.g. if each chunk
                    // compresses to 200 KiB, five chunks give 1000 KiB and the sixth brings it to
                    // 1200 KiB, which triggers a part.
                    if (byteArrayOutputStream.size() > PER_BUFFER_SIZE) {
                        // Each part carries only the bytes compressed since the previous stored
                        // part; a failed part's bytes stay and go with the next one. The gzip stream
                        // continues across parts, so only the parts joined in order form valid gzip.
                        if (basePartCosService.upload(byteArrayOutputStream.toByteArray()))
                            byteArrayOutputStream.reset();
                    }
                }else Thread.sleep(1000);
            }
            //剩余数据压缩上传
            while ( inputStream.available() > 0) {
                // The tail is read in chunks of up to 1 MiB and only the bytes actually read are
                // written, so a short last read adds no stale buffer bytes.
                int readLength = inputStream.read(buffer);
                if (readLength > 0)
                    gzipOutputStream.write(buffer, 0, readLength);
                gzipOutputStream.flush();
            }
            // finish writes the gzip trailer into the buffer, and the final part must carry it for
            // the joined object to be valid gzip.
            gzipOutputStream.finish();

            if (byteArrayOutputStream.size() > 0) {
                 basePartCosService.upload(byteArrayOutputStream.toByteArray());
            }
            basePartCosService.onUploadComplete();

        } catch (Exception ioe) {
            ioe.printStackTrace();
            Logger.error(TAG,"startUpload Exception:"+ioe);
            isUpdating.set(false);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                    gzipOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.reset();
                    byteArrayOutputStream.close();
                    byteArrayOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The base service is released whether the run ended normally or by an exception.
            basePartCosService.release();
        }
    }
}
