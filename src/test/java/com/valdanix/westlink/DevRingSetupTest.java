package com.valdanix.westlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.ljy.devring.DevRing;
import com.ljy.devring.image.support.LoadOption;
import com.ljy.devring.other.toast.RingToast;
import com.ljy.devring.other.toast.ToastBlackStyle;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.westlink.db.greendao.GreenDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Runs the DevRing set-up the way TheApp.initDevRing does (TheApp itself doesn't compile yet).
 */
@RunWith(RobolectricTestRunner.class)
public class DevRingSetupTest {
    private static final int LOADING = android.R.drawable.ic_menu_rotate;
    private static final int FAILED = android.R.drawable.ic_delete;

    private Application app;

    @Before
    public void initDevRing() {
        app = RuntimeEnvironment.getApplication();
        DevRing.init(app);
        DevRing.configureHttp()
                .setBaseUrl("http://127.0.0.1:4291/")
                .setConnectTimeout(120)
                .setReadTimeout(120)
                .setIsUseCache(false)
                .setIsUseRetryWhenError(true)
                .setMaxRetryCount(3)
                .setTimeRetryDelay(3)
                .setIsUseLog(true);
        DevRing.configureImage()
                .setLoadingResId(LOADING)
                .setErrorResId(FAILED)
                .setIsUseOkhttp(true)
                .setIsUseMemoryCache(false)
                .setIsUseDiskCache(false)
                .setIsDiskCacheExternal(false);
        DevRing.configureBus()
                .setIsUseIndex(true);
        DevRing.configureDB(new GreenDBManager());
        DevRing.configureOther()
                .setIsUseCrashDiary(true)
                .setIsShowRingLog(true)
                .setToastStyle(new ToastBlackStyle());
        DevRing.create();
    }

    @Test
    public void createOpensTheDatabaseAndRingToastShows() {
        assertTrue(app.getDatabasePath("westlink.db").exists());
        RingToast.show("发送成功！");
        ShadowLooper.idleMainLooper();
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadNetPutsTheServedPictureIntoTheImageViewOrTheErrorPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/ad.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    png.writeTo(body);
                }
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ImageView imageView = new ImageView(app);
            LoadOption loadOption = new LoadOption();
            loadOption.setRoundRadius(10);
            DevRing.imageManager().loadNet(base + "/ad.png", imageView, loadOption);
            assertEquals(LOADING, shadowOf(imageView.getDrawable()).getCreatedFromResId());
            RoundedBitmapDrawable picture = (RoundedBitmapDrawable) await(imageView);
            assertEquals(3, picture.getBitmap().getWidth());
            assertEquals(10f, picture.getCornerRadius(), 0f);

            ImageView missing = new ImageView(app);
            DevRing.imageManager().loadNet(base + "/gone.png", missing, loadOption);
            long end = System.currentTimeMillis() + 5000;
            while (shadowOf(missing.getDrawable()).getCreatedFromResId() != FAILED && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(FAILED, shadowOf(missing.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop(0);
        }
    }

    private static Drawable await(ImageView imageView) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!(imageView.getDrawable() instanceof RoundedBitmapDrawable) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return imageView.getDrawable();
    }
}
