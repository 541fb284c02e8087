package com.tencent.cos.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tencent.cos.CosLogModel;

/**
 * Runs CosLogModel.startUploadFile for the cos name and files that startUploadFileWorker put in the
 * input data; the upload reports to the model's listener.
 */
public class UploadFileWorker extends Worker {

    public UploadFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String cosName = getInputData().getString("cosName");
        String[] fileNames = getInputData().getStringArray("fileList");
        CosLogModel.getInstance().startUploadFile(getApplicationContext(), cosName, fileNames);
        return Result.success();
    }
}
