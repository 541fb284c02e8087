/*
 * Checks the upload paths end to end under Robolectric: whole-file log uploads, zipped or run
 * through WorkManager, live part uploads of a watched log file, picture uploads, a failed key
 * lookup and the cleanup of unfinished multipart uploads. Each test gets a fresh storage directory
 * through the CosXmlService.STORAGE_DIR property, and stored objects appear there as files under
 * region and bucket folders, with unfinished uploads under .uploads. A local V2xServer holds a
 * single user, cos-test, who is logged in before each test, and Config.BASE_CONTRON_URL points the
 * SDK at that server. Uploads finish on background threads, so objects and waitFor poll the tree.
 */
package com.tencent.cos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.startup.InitializationProvider;

import com.tencent.cos.filecos.BasePartCosService;
import com.tencent.cos.filecos.PartCosService;
import com.tencent.cos.listener.IOnFileUploadListener;
import com.tencent.cos.listener.OnUploadedListener;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsRequest;
import com.tencent.cos.xml.model.object.InitMultipartUploadRequest;
import com.tencent.cos.xml.model.object.UploadPartRequest;
import com.tencent.cos.xml.model.tag.ListMultipartUploads;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipFile;

import cos.CosCredentialProvider;
import cos.CosServiceFactory;
import v2xserver.V2xServer;

@RunWith(RobolectricTestRunner.class)
public class CosModelTest {
    private Context context;
    private File storage;
    private File logsBucket;
    private V2xServer server;
    /**
     * The last onProgress values as {complete, target}. Each callback replaces the whole array.
     */
    private long[] progress = new long[2];

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        storage = Files.createTempDirectory("cos").toFile();
        System.setProperty(CosXmlService.STORAGE_DIR, storage.getPath());
        // Log uploads land in this region and bucket; pictures go to another region and bucket.
        logsBucket = new File(storage, "ap-nanjing/logs-YOUR_APPID");
        // The static cache is emptied so that no service built for an earlier test's storage
        // directory is reused.
        CosServiceFactory.services.clear();
        File data = Files.createTempDirectory("v2xserver").toFile();
        // The server's only user. Its OpenID matches the login saved below, and
        // anUploadWithoutServerKeysFails switches to an OpenID not in this list.
        write(new File(data, "users.json"), "[{\"UserID\":\"1\",\"OpenID\":\"cos-test\",\"TypeID\":\"phone\"}]");
        server = new V2xServer(data, System.out);
        // Port 0 takes a free port, which getPort reads back for the base URL.
        server.start(0);
        LoginManager.init(context);
        ((LoginManager) LoginManager.getInstance()).saveUserLoginCacheInfo("cos-test", "phone", "", "");
        Config.BASE_CONTRON_URL = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void twoLogFilesArriveZippedInTheBucket() throws Exception {
        File logs = new File(Files.createTempDirectory("app").toFile(), "logs");
        logs.mkdir();
        File a = write(new File(logs, "a.log"), "first log");
        File b = write(new File(logs, "b.log"), "second log");
        CompletableFuture<Boolean> uploaded = listenForUpload();

        // Two paths give one zip that holds both files under their parent folder name, logs/.
        CosLogModel.getInstance().startUploadFile(context, "", a.getPath(), b.getPath());

        assertTrue(uploaded.get(10, TimeUnit.SECONDS));
        // Progress must be nonzero and must have reached its target when the upload reports done.
        assertTrue(progress[0] > 0 && progress[0] == progress[1]);
        List<File> zips = objects(logsBucket, ".zip");
        assertEquals(1, zips.size());
        try (ZipFile zip = new ZipFile(zips.get(0))) {
            assertEquals("first log", new String(zip.getInputStream(zip.getEntry("logs/a.log")).readAllBytes()));
            assertEquals("second log", new String(zip.getInputStream(zip.getEntry("logs/b.log")).readAllBytes()));
        }
    }

    @Test
    public void startUploadFileWorkerUploadsThroughWorkManager() throws Exception {
        File log = write(new File(Files.createTempDirectory("app").toFile(), "d.log"), "worker log");
        File earlier = write(new File(log.getParentFile(), "earlier.log"), "replaced");
        CompletableFuture<Boolean> uploaded = listenForUpload();
        // Android installs the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class);

        // a second request while the first still waits replaces it
        CosLogModel.getInstance().startUploadFileWorker(context, "", earlier.getPath());
        // Only the bytes of d.log are asserted, and earlier.log must not have replaced them.
        CosLogModel.getInstance().startUploadFileWorker(context, "", log.getPath());

        // WorkManager starts the worker on the main thread, which this test holds.
        for (long end = System.currentTimeMillis() + 10_000; !uploaded.isDone() && System.currentTimeMillis() < end; ) {
            // Runs the tasks queued on the main looper, which WorkManager needs to start the
            // worker. The sleep gives its background threads time between rounds.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // getNow(false) gives false if the ten seconds ran out without a result.
        assertTrue(uploaded.getNow(false));
        assertEquals("worker log", new String(Files.readAllBytes(objects(logsBucket, "d.log").get(0).toPath())));
    }

    @Test
    public void aFileWrittenWhileWatchedArrivesWholeAfterStop() throws Exception {
        File dir = Files.createTempDirectory("obu").toFile();
        CosLogModel model = CosLogModel.getInstance();
        // Watches dir for files whose names start with obu_ and names the resulting object
        // online.log.
        model.startOnlineUpload(context, "online.log", dir.getPath(), "obu_");
        File log = write(new File(dir, "obu_1.log"), "started\n");
        File uploads = new File(logsBucket, ".uploads");
        // A folder appearing under .uploads shows that the multipart upload for the watched file
        // has begun.
        for (long end = System.currentTimeMillis() + 10_000; !uploads.isDirectory() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        // About 11 KB is appended while the watch is already running, so the upload must pick up
        // data written after it started.
        Files.write(log.toPath(), "more lines\n".repeat(1000).getBytes(), StandardOpenOption.APPEND);

        // The stop must still send everything written so far. Restarting at once on the same
        // prefix checks that the stop leaves the next watch intact.
        model.stopOnlineUpload("obu_");
        model.startOnlineUpload(context, "again.log", dir.getPath(), "obu_");

        List<File> objects = waitFor(logsBucket, "online.log");
        assertEquals(1, objects.size());
        // The object is gzip data whose unpacked bytes equal the whole file, both writes included.
        assertArrayEquals(Files.readAllBytes(log.toPath()), gunzip(objects.get(0)));
        // the watch started right after the stop sends the file again
        Files.write(log.toPath(), "again\n".getBytes(), StandardOpenOption.APPEND);
        // Waits until the second watch has an upload in progress before stopping it; otherwise
        // again.log could be stopped before it holds the new line.
        for (long end = System.currentTimeMillis() + 10_000; uploads.list().length == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        model.stopOnlineUpload("obu_");
        assertArrayEquals(Files.readAllBytes(log.toPath()), gunzip(waitFor(logsBucket, "again.log").get(0)));
    }

    @Test
    public void anOnlineUploadStoppedBeforeItStartsSendsTheWholeFile() throws Exception {
        File log = write(new File(Files.createTempDirectory("obu").toFile(), "obu_2.log"), "early stop\n");
        PartCosService part = new PartCosService(log.getPath(), context);
        // init opens the multipart upload for the object early.log; true means it succeeded.
        assertTrue(part.init("early.log", ""));

        // finishUpload is called before startUpload. The run must still send the file once and
        // complete, not wait for more data.
        part.finishUpload();
        // runAsync with a timeout keeps a hang in startUpload from blocking the test for ever.
        CompletableFuture.runAsync(part::startUpload).get(10, TimeUnit.SECONDS);

        assertEquals("early stop\n", new String(gunzip(waitFor(logsBucket, "early.log").get(0))));
    }

    @Test
    public void aPartThatFailsGoesWithTheNextOne() throws Exception {
        File log = write(new File(Files.createTempDirectory("obu").toFile(), "obu_3.log"), "start\n");
        // 3 << 20 is 3 MiB of random bytes, repeatable through seed 1. They barely compress, so
        // the gzip upload stays about that large.
        byte[] noise = new byte[3 << 20];
        new Random(1).nextBytes(noise);
        Files.write(log.toPath(), noise, StandardOpenOption.APPEND);
        PartCosService part = new PartCosService(log.getPath(), context);
        assertTrue(part.init("retried.log", ""));
        // a folder in part 1's place makes storing it fail
        File blocker = new File(new File(logsBucket, ".uploads").listFiles()[0], "1");
        assertTrue(blocker.mkdir());

        CompletableFuture<Void> upload = CompletableFuture.runAsync(part::startUpload);
        // Polls the PartCosService log for the line that reports the failed part, so the blocker
        // is removed only after a store has failed.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && ShadowLog.getLogsForTag(
                "PartCosService").stream().noneMatch(line -> line.msg.startsWith("upload Exception")); ) {
            Thread.sleep(20);
        }
        assertTrue(blocker.delete());
        part.finishUpload();
        upload.get(10, TimeUnit.SECONDS);

        // The whole file arrives, so the bytes of the failed part were sent again with a later
        // part.
        assertArrayEquals(Files.readAllBytes(log.toPath()), gunzip(waitFor(logsBucket, "retried.log").get(0)));
    }

    @Test
    public void aSecondSessionNumbersItsPartsAfresh() throws Exception {
        // One service opens two sessions with initCosService. The second object must hold only its
        // own bytes, so its part numbers and parts start afresh.
        BasePartCosService part = new BasePartCosService(context);
        part.initCosObject();
        assertTrue(part.initCosService("first.log"));
        part.upload("first".getBytes());

        assertTrue(part.initCosService("second.log"));
        part.upload("second".getBytes());
        // Only the second session is completed; first.log is left unfinished.
        part.onUploadComplete();

        assertEquals("second", new String(Files.readAllBytes(new File(logsBucket, "second.log").toPath())));
    }

    @Test
    public void uploadImgReportsTheUrlOfTheStoredObject() throws Exception {
        File picture = write(new File(Files.createTempDirectory("pic").toFile(), "car.png"), "picture bytes");
        CompletableFuture<String> url = new CompletableFuture<>();

        CosPicModel.getInstance().uploadImg(context, picture.getPath(), new OnUploadedListener() {
            @Override
            public void onUpload(String url1) {
                url.complete(url1);
            }

            @Override
            public void onFail(String msg) {
                url.completeExceptionally(new AssertionError(msg));
            }
        });

        File object = new File(URI.create(url.get(10, TimeUnit.SECONDS)));
        // Pictures go to ap-beijing, and the reported URL is a file URI that resolves to the
        // stored object itself.
        assertEquals(new File(storage, "ap-beijing/v2x-YOUR_APPID/car.png"), object);
        assertEquals("picture bytes", new String(Files.readAllBytes(object.toPath())));
    }

    @Test
    public void anUploadWithoutServerKeysFails() throws Exception {
        ((LoginManager) LoginManager.getInstance()).saveUserLoginCacheInfo("stranger", "phone", "", "");
        File log = write(new File(Files.createTempDirectory("app").toFile(), "c.log"), "log");
        CompletableFuture<Boolean> uploaded = listenForUpload();

        CosLogModel.getInstance().startUploadFile(context, "", log.getPath());

        assertFalse(uploaded.get(10, TimeUnit.SECONDS));
        // Nothing may be stored in any bucket, and the local log file must be kept.
        assertTrue(objects(storage, "").isEmpty());
        assertTrue(log.exists());
        // Without keys the credential provider answers null instead of throwing.
        assertNull(new CosCredentialProvider().getCredentials());
    }

    @Test
    public void cancelUnCompleteTasksJoinsThisDevicesPartsAndDropsEmptyUploads() throws Exception {
        CosXmlService service = CosServiceFactory.getService(context, "ap-nanjing", false);
        // An upload outside this device's folder, with one part, which the cleanup must leave in
        // place.
        String foreign = service.initMultipartUpload(new InitMultipartUploadRequest("logs-YOUR_APPID",
                "2000.01.01/other/a.log")).initMultipartUpload.uploadId;
        service.uploadPart(new UploadPartRequest("logs-YOUR_APPID", "2000.01.01/other/a.log", 1,
                new byte[]{1}, foreign));
        // Opens an upload with an empty object name and the prefix obu that never gets a part, the
        // empty upload the cleanup must drop.
        assertTrue(new PartCosService("unused", context).init("", "obu"));
        BasePartCosService withParts = new BasePartCosService(context);
        withParts.initCosObject();
        // cosDir is this device's folder, so b.log with two stored parts counts as one of this
        // device's uploads.
        assertTrue(withParts.initCosService(withParts.cosDir + "b.log"));
        withParts.upload("part one ".getBytes());
        withParts.upload("part two".getBytes());

        CosLogModel.getInstance().cancelUnCompleteTasks(context);

        List<File> joined = waitFor(logsBucket, "b.log");
        // This device's parts are joined in order into one object, not thrown away.
        assertEquals("part one part two", new String(Files.readAllBytes(joined.get(0).toPath())));
        List<ListMultipartUploads.Upload> left = null;
        // Aborts run in the background, so the listing is polled for up to 5 s until only one
        // upload is left.
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            left = service.listMultiUploads(new ListMultiUploadsRequest("logs-YOUR_APPID")).listMultipartUploads.uploads;
            if (left.size() == 1)
                break;
        }
        assertEquals(1, left.size());
        // The one upload left must be the one outside this device's folder.
        assertEquals(foreign, left.get(0).uploadID);
    }

    /**
     * Sets the listener on the singleton model, so it stays in place for later tests until another
     * call replaces it. Progress is written from the upload thread.
     */
    private CompletableFuture<Boolean> listenForUpload() {
        CompletableFuture<Boolean> uploaded = new CompletableFuture<>();
        CosLogModel.getInstance().setOnFileUploadListener(new IOnFileUploadListener() {
            @Override
            public void onProgress(long complete, long target) {
                progress = new long[]{complete, target};
            }

            @Override
            public void onUpload(boolean isSuccess) {
                uploaded.complete(isSuccess);
            }
        });
        return uploaded;
    }

    private static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static byte[] gunzip(File file) throws Exception {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            return in.readAllBytes();
        }
    }

    /**
     * Files below dir whose names end in suffix, skipping unfinished parts under .uploads; an
     * empty suffix matches every file. A missing dir gives an empty list, and the path check
     * assumes '/' separators.
     */
    private static List<File> objects(File dir, String suffix) throws Exception {
        if (!dir.exists())
            return List.of();
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            return paths.map(Path::toFile)
                    .filter(file -> file.isFile() && file.getName().endsWith(suffix) && !file.getPath().contains("/.uploads/"))
                    .collect(Collectors.toList());
        } catch (java.io.UncheckedIOException e) {
            // an abort in the background removed a file while the walk went on: look again
            return List.of();
        }
    }

    /**
     * Polls objects every 50 ms for up to 10 s. On a timeout it returns the empty list, so the
     * caller's get(0) or size check fails.
     */
    private static List<File> waitFor(File dir, String suffix) throws Exception {
        List<File> found = objects(dir, suffix);
        for (long end = System.currentTimeMillis() + 10_000; found.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            found = objects(dir, suffix);
        }
        return found;
    }
}
