/*
 * Uploads log files to COS in two ways. A FileWatcher on a directory reports a file matching a
 * prefix, and a PartCosService is started for it. Separately, one file, or a zip of several, is
 * sent through a FileCosService, and the local copy is deleted after success. Three concurrent
 * maps record the running work: one observer and one part upload per prefix, and one whole-file
 * upload per path. Entries are added before the work starts and removed when it ends, or by
 * stopOnlineUpload or releaseAll. Upload results reach the single optional listener, and all slow
 * work runs on the shared TaskExecutor.
 */
package com.tencent.cos;

import android.content.Context;
import android.os.FileObserver;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.file.FileWatcher;
import app.file.TaskExecutor;
import app.zip.ZipUtils;

import com.tencent.cos.filecos.BasePartCosService;
import com.tencent.cos.filecos.FileCosService;
import com.tencent.cos.filecos.PartCosService;
import com.tencent.cos.listener.IOnFileUploadListener;
import com.tencent.cos.utils.FileUtils;
import com.tencent.cos.utils.UploadFileWorker;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.ilog.Logger;
import com.tencent.ilog.LoggerHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CosLogModel {
    public static final String TAG = "CosLogModel";

    /**
     * Part uploads keyed by file prefix. The entry stays until stopOnlineUpload or releaseAll
     * removes it, so while it exists every further file reported for that prefix is ignored.
     */
    private ConcurrentHashMap<String, PartCosService> partCosMap = new ConcurrentHashMap<>();
    /**
     * Watchers keyed by file prefix; startOnlineUpload checks this map so a prefix is never
     * watched twice at once.
     */
    private ConcurrentHashMap<String, FileObserver> fileObserverMap = new ConcurrentHashMap<>();
    /**
     * Whole-file uploads keyed by local path, holding an entry from the start of an upload until
     * its onUpload callback.
     */
    ConcurrentHashMap<String, FileCosService> fileCosMap = new ConcurrentHashMap<>();
    /**
     * Counter appended to generated zip names; it only grows for the life of the singleton.
     */
    private final AtomicInteger zipSeq = new AtomicInteger();
    /**
     * Receives progress and results of whole-file uploads only, not part uploads; it may be null
     * and is checked before each call.
     */
    IOnFileUploadListener onFileUploadListener;


    /**
     * The instance is built when this holder class is first initialized, which getInstance
     * triggers.
     */
    public static class InstanceHolder {
        public static CosLogModel INSTANCE = new CosLogModel();
    }

    public static CosLogModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns at once if the prefix is already watched. The watcher callback may run several
     * times, but only the first reported file gets an upload until the prefix is stopped.
     */
    public void startOnlineUpload(Context context, String cosName, String uploadPath, String filePrefix) {
        Logger.debug(TAG, "startOnlineUpload observerDir:" + uploadPath + " observerFilePrefix:" + filePrefix);
        if (fileObserverMap.containsKey(filePrefix)) {
            Logger.error(TAG, "startOnlineUpload is containsKey ");
            return;
        }
        FileObserver fileObserver = new FileWatcher(uploadPath, filePrefix, fileName -> {
            if (partCosMap.containsKey(filePrefix)) {
                Logger.error(TAG, "startOnlineUpload  partCosMap containsKey:" + filePrefix);
            } else {
                // The service is stored under the prefix before init runs on the executor, so a
                // second report arriving meanwhile already finds it and is skipped.
                PartCosService partCos = new PartCosService(uploadPath + "/" + fileName, context);
                partCosMap.put(filePrefix, partCos);
                TaskExecutor executor = TaskExecutor.ExecutorHolder.INSTANCE;
                executor.execute(() -> {
                    partCos.init(cosName, filePrefix);
                    partCos.startUpload();
                });
            }
        });
        // The map entry is written before watching starts, so an event can never arrive for a
        // prefix that is not yet recorded.
        fileObserverMap.put(filePrefix, fileObserver);
        fileObserver.startWatching();
    }


    /**
     * An unknown prefix yields two nulls, and the queued task then does nothing.
     */
    public void stopOnlineUpload(String filePrefix) {
        Logger.debug(TAG, "stopOnlineUpload :" + filePrefix);
        TaskExecutor executor = TaskExecutor.ExecutorHolder.INSTANCE;
        // The entries are removed at once, so a start called right after stop watches anew; the
        // old observer and upload are ended on the executor.
        FileObserver fileObserver = fileObserverMap.remove(filePrefix);
        PartCosService partCos = partCosMap.remove(filePrefix);
        executor.execute(() -> {
            if (fileObserver != null) {
                fileObserver.stopWatching();
            }
            if (partCos != null) {
                partCos.finishUpload();
            }
        });
    }

    public void setOnFileUploadListener(IOnFileUploadListener onFileUploadListener) {
        this.onFileUploadListener = onFileUploadListener;
    }

    /**
     * Null names or context return with no callback. One existing regular file is uploaded as it
     * is. Anything else, whether several names, a directory or an empty array, is zipped first.
     * For example, ["a.log", "b.log"] becomes <external files dir>/yyyy.MM.dd_HH:mm:ss_N.zip,
     * where N is the next counter value.
     */
    public void startUploadFile(Context context, String cosName, String... fileNames) {
        if (fileNames == null || context == null)
            return;
        if (fileNames.length == 1 && new File(fileNames[0]).isFile()) {
            // Java prefers the non-varargs private overload for a single String argument, so this
            // does not recurse.
            startUploadFile(context, cosName, fileNames[0]);
        } else {
            // The zip name has one-second resolution; the sequence number keeps two calls within the
            // same second apart.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd_HH:mm:ss", Locale.getDefault());
            String zipName = context.getExternalFilesDir(null).getAbsolutePath() + "/" + simpleDateFormat.format(new Date())
                    + "_" + zipSeq.incrementAndGet() + ".zip";
            try {
                Logger.debug(TAG, "ZipFolders: " + zipName);
                ZipUtils.zipFiles(fileNames, zipName);
                // Only the zip is deleted after a successful upload; the zipped source files are
                // left in place.
                startUploadFile(context, cosName, zipName);
            } catch (Exception e) {
                Logger.error(TAG, "startUploadFile: " + e.getMessage());
                e.printStackTrace();
                // A zip failure is reported as a failed upload, so the listener gets a result on
                // this path too.
                if (onFileUploadListener != null)
                    onFileUploadListener.onUpload(false);
            }
        }
    }

    /**
     * Hands the upload to UploadFileWorker through WorkManager, passing the COS name and file list
     * as input data under the keys "cosName" and "fileList". Each call cancels earlier work with
     * this tag, so only the newest request remains.
     */
    public void startUploadFileWorker(Context context, String cosName, String... fileNames) {
        Logger.debug(TAG, "startUploadFileWorker ");
        WorkManager instance = WorkManager.getInstance(context);
        instance.cancelAllWorkByTag(TAG);
        Data.Builder builder = new Data.Builder();
        builder.putString("cosName", cosName);
        builder.putStringArray("fileList", fileNames);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadFileWorker.class)
                .setInputData(builder.build()).addTag(TAG).build();
        // The earlier request carries the tag and was cancelled above, so KEEP finds no pending
        // work and this request runs.
        instance.beginUniqueWork(TAG, ExistingWorkPolicy.KEEP, request).enqueue();
    }

    /**
     * Runs on the executor, creating a FileCosService per path. A path already uploading is logged
     * and skipped without any listener callback.
     */
    private void startUploadFile(Context context, String cosName, String filePath) {
        TaskExecutor executor = TaskExecutor.ExecutorHolder.INSTANCE;
        executor.execute(() -> {
            Logger.debug(TAG, "startUploadFile, cosName:" + cosName + " filePath:" + filePath);
            if (fileCosMap.get(filePath) != null) {
                Logger.error(TAG, "startUploadFile fileCosMap not null!");
                return;
            }
            FileCosService fileCos = new FileCosService(context);
            // The path is registered before init and upload, so the duplicate check covers the
            // whole run and not just the start.
            fileCosMap.put(filePath, fileCos);
            fileCos.initCosService(cosName);
            fileCos.upload(filePath, new IOnFileUploadListener() {
                @Override
                public void onProgress(long complete, long target) {
                    if (onFileUploadListener != null)
                        onFileUploadListener.onProgress(complete, target);
                }

                @Override
                public void onUpload(boolean isSuccess) {
                    // Removing the path first lets the same path be uploaded again, including from
                    // within the listener.
                    fileCosMap.remove(filePath);
                    File file = new File(filePath);
                    // The local file is deleted once it is uploaded, a caller's own single file as
                    // well as a generated zip; after a failure it stays.
                    if (isSuccess)
                        file.delete();
                    if (onFileUploadListener != null)
                        onFileUploadListener.onUpload(isSuccess);
                }
            });
        });
    }

    /**
     * Values are copied to arrays before each loop, so callbacks that remove entries cannot
     * disturb the iteration. Unlike stopOnlineUpload, all stopping happens on the calling thread.
     * Nulling the listener drops results that in-flight uploads report afterwards.
     */
    @Deprecated
    public void releaseAll() {
        for (FileCosService fileCos : fileCosMap.values().toArray(new FileCosService[0])) {
            fileCos.release();
        }
        fileCosMap.clear();

        for (FileObserver fileObserver : fileObserverMap.values().toArray(new FileObserver[0])) {
            fileObserver.stopWatching();
        }
        fileObserverMap.clear();

        for (PartCosService partCos : partCosMap.values().toArray(new PartCosService[0])) {
            partCos.finishUpload();
        }
        partCosMap.clear();
        onFileUploadListener = null;
    }

    /**
     * On the executor, builds a base part service with no COS name and cancels unfinished tasks
     * for the id from getAndroidId. Client and service errors are only printed.
     */
    public void cancelUnCompleteTasks(Context context) {
        TaskExecutor executor = TaskExecutor.ExecutorHolder.INSTANCE;
        executor.execute(() -> {
            BasePartCosService partCosService = new BasePartCosService(context);
            try {
                partCosService.initCosService(null);
                partCosService.cancelUnCompleteTasks(partCosService.getAndroidId(context));
            } catch (CosXmlClientException | CosXmlServiceException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Collects log paths to upload. A non-empty Vid adds the newest match for each of five name
     * patterns in <external files dir>/obusdk/<Vid>/logs; for Vid "A1" these include "elapsed_A1"
     * and "obu_A1". With both Vid and the logger path empty, the list is empty.
     */
    public ArrayList<String> getV2xRequestLogs(Context context,String Vid) {
        ArrayList<String> logFiles = new ArrayList<>();
        if(!TextUtils.isEmpty(Vid)) {
            String logsPath = context.getExternalFilesDir(null) + "/obusdk/" + Vid + "/logs";
            logFiles.add(FileUtils.getLastedFile(new File(logsPath), "elapsed_" + Vid));
            logFiles.add(FileUtils.getLastedFile(new File(logsPath), "loads_" + Vid));
            logFiles.add(FileUtils.getLastedFile(new File(logsPath), "obu_" + Vid));
            logFiles.add(FileUtils.getLastedFile(new File(logsPath), "going."));
            logFiles.add(FileUtils.getLastedFile(new File(logsPath), "stdouterr.log"));
        }
        String logPath = LoggerHelper.getLogPath(context);
        if(!TextUtils.isEmpty(logPath)) {
            logFiles.add(FileUtils.getLastedFile(new File(logPath), ".dmp"));
            // No separator is inserted here, so the logger path must already end with one.
            logFiles.add(logPath + LoggerHelper.getCurLogFile());
        }
        return logFiles;
    }
}
