package com.ljy.devring;

import android.app.Application;

import com.ljy.devring.bus.BusConfig;
import com.ljy.devring.db.DBManager;
import com.ljy.devring.http.HttpConfig;
import com.ljy.devring.image.ImageConfig;
import com.ljy.devring.image.ImageManager;
import com.ljy.devring.other.OtherConfig;
import com.ljy.devring.other.RingLog;
import com.ljy.devring.other.toast.RingToast;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Small working replacement for the DevRing framework entry point: init, the configure* steps and
 * create(), which sets up logging, toasts, the image manager, the DB manager and the crash diary.
 */
public class DevRing {
    private static Application sApplication;
    private static HttpConfig sHttpConfig;
    private static ImageConfig sImageConfig;
    private static BusConfig sBusConfig;
    private static OtherConfig sOtherConfig;
    private static DBManager sDBManager;
    private static ImageManager sImageManager;

    public static void init(Application application) {
        sApplication = application;
        sHttpConfig = new HttpConfig();
        sImageConfig = new ImageConfig();
        sBusConfig = new BusConfig();
        sOtherConfig = new OtherConfig();
        sDBManager = null;
    }

    public static HttpConfig configureHttp() {
        return sHttpConfig;
    }

    public static ImageConfig configureImage() {
        return sImageConfig;
    }

    public static BusConfig configureBus() {
        return sBusConfig;
    }

    public static void configureDB(DBManager dbManager) {
        sDBManager = dbManager;
    }

    public static OtherConfig configureOther() {
        return sOtherConfig;
    }

    /**
     * The last step: every configure* call before it takes effect here.
     */
    public static void create() {
        RingLog.setShowLog(sOtherConfig.isShowRingLog());
        RingToast.init(sApplication, sOtherConfig.getToastStyle());
        sImageManager = new ImageManager(sImageConfig);
        if (sDBManager != null) {
            sDBManager.init(sApplication);
        }
        if (sOtherConfig.isUseCrashDiary()) {
            installCrashDiary(new File(sApplication.getFilesDir(), "crash_diary"));
        }
    }

    public static ImageManager imageManager() {
        return sImageManager;
    }

    // Writes each uncaught crash into its own file, then hands it on to the handler before it.
    private static void installCrashDiary(File dir) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
                throwable.printStackTrace(writer);
            } catch (IOException e) {
                RingLog.e("crash diary not written: " + e.getMessage());
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
