/*
 * Unlike the real object storage client, which sends signed HTTPS requests to the storage service,
 * this one never uses the network: each call reads, writes or moves files under the local folder
 * tree, and plain calls run on the caller's thread while the Async ones run on a shared cached
 * thread pool.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsRequest;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsResult;
import com.tencent.cos.xml.model.object.AbortMultiUploadRequest;
import com.tencent.cos.xml.model.object.AbortMultiUploadResult;
import com.tencent.cos.xml.model.object.CompleteMultiUploadRequest;
import com.tencent.cos.xml.model.object.CompleteMultiUploadResult;
import com.tencent.cos.xml.model.object.InitMultipartUploadRequest;
import com.tencent.cos.xml.model.object.InitMultipartUploadResult;
import com.tencent.cos.xml.model.object.ListPartsRequest;
import com.tencent.cos.xml.model.object.ListPartsResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.UploadPartRequest;
import com.tencent.cos.xml.model.object.UploadPartResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.model.tag.ListMultipartUploads;
import com.tencent.cos.xml.model.tag.ListParts;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement for the object storage SDK's client. It keeps buckets in a local
 * folder: <folder>/<region>/<bucket>/<key> is an object, and <bucket>/.uploads/<upload id>/ an
 * unfinished multipart upload (its key in "key", each part in a file named by its number). The
 * folder is the system property cos.storage.dir, else "cos" in the app's files dir. Every request
 * first asks the credential provider for the temporary keys and is refused unless they are valid.
 */
public class CosXmlService {
    public static final String STORAGE_DIR = "cos.storage.dir";
    private static final String UPLOADS = ".uploads";
    private static final String KEY = "key";
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Context context;
    private final String region;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.region = config.region;
        this.credentialProvider = credentialProvider;
    }

    public InitMultipartUploadResult initMultipartUpload(InitMultipartUploadRequest request)
            throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        InitiateMultipartUpload upload = new InitiateMultipartUpload();
        upload.key = request.cosPath;
        // Here the upload id is a random UUID with its dashes removed, made on the device; with
        // the real service the id is assigned by the server and returned in its reply.
        upload.uploadId = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(uploadsDir(request.bucket), upload.uploadId);
        write(new File(dir, KEY), request.cosPath.getBytes(StandardCharsets.UTF_8));
        InitMultipartUploadResult result = new InitMultipartUploadResult();
        result.initMultipartUpload = upload;
        return result;
    }

    public UploadPartResult uploadPart(UploadPartRequest request) throws CosXmlClientException, CosXmlServiceException {
        File dir = upload(request, request.uploadId);
        write(new File(dir, String.valueOf(request.partNumber)), request.data);
        UploadPartResult result = new UploadPartResult();
        result.eTag = eTag(request.data);
        return result;
    }

    public ListPartsResult listParts(ListPartsRequest request) throws CosXmlClientException, CosXmlServiceException {
        File dir = upload(request, request.uploadId);
        TreeMap<Integer, String> parts = parts(dir);
        ListPartsResult result = new ListPartsResult();
        result.listParts = new ListParts();
        // Each listed part gets only its number and ETag here, while the real service also reports
        // each part's size and last-modified time.
        result.listParts.parts = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : parts.entrySet()) {
            ListParts.Part part = new ListParts.Part();
            part.partNumber = String.valueOf(entry.getKey());
            part.eTag = entry.getValue();
            result.listParts.parts.add(part);
        }
        return result;
    }

    /**
     * Joins the named parts in number order; each must be stored with the ETag given for it.
     */
    public CompleteMultiUploadResult completeMultiUpload(CompleteMultiUploadRequest request)
            throws CosXmlClientException, CosXmlServiceException {
        File dir = upload(request, request.uploadId);
        TreeMap<Integer, String> stored = parts(dir);
        File joined = new File(dir, "object");
        try (OutputStream out = new FileOutputStream(joined)) {
            for (Map.Entry<Integer, String> part : new TreeMap<>(request.partNumberAndETag).entrySet()) {
                if (!part.getValue().equals(stored.get(part.getKey())))
                    throw new CosXmlServiceException("InvalidPart: " + part.getKey());
                Files.copy(new File(dir, String.valueOf(part.getKey())).toPath(), out);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
        CompleteMultiUploadResult result = new CompleteMultiUploadResult();
        result.accessUrl = publish(joined, request);
        delete(dir);
        return result;
    }

    public void abortMultiUploadAsync(AbortMultiUploadRequest request, CosXmlResultListener listener) {
        async(request, listener, () -> {
            delete(upload(request, request.uploadId));
            return new AbortMultiUploadResult();
        });
    }

    public ListMultiUploadsResult listMultiUploads(ListMultiUploadsRequest request)
            throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        ListMultipartUploads uploads = new ListMultipartUploads();
        uploads.bucket = request.bucket;
        uploads.uploads = new ArrayList<>();
        // All unfinished uploads of the bucket come back in one answer, with no paging or prefix
        // filter, whereas the real service limits how many uploads one listing returns.
        File[] dirs = uploadsDir(request.bucket).listFiles(File::isDirectory);
        for (File dir : dirs != null ? dirs : new File[0]) {
            ListMultipartUploads.Upload upload = new ListMultipartUploads.Upload();
            upload.key = new String(read(new File(dir, KEY)), StandardCharsets.UTF_8);
            upload.uploadID = dir.getName();
            uploads.uploads.add(upload);
        }
        uploads.uploads.sort(Comparator.comparing((ListMultipartUploads.Upload upload) -> upload.key)
                .thenComparing(upload -> upload.uploadID));
        ListMultiUploadsResult result = new ListMultiUploadsResult();
        result.listMultipartUploads = uploads;
        return result;
    }

    /**
     * Copies the local file into the bucket in the background, telling progress as it goes.
     */
    public void putObjectAsync(PutObjectRequest request, CosXmlProgressListener progressListener,
                               CosXmlResultListener listener) {
        async(request, listener, () -> {
            checkCredentials();
            File source = new File(request.srcPath);
            File copy = new File(uploadsDir(request.bucket), UUID.randomUUID() + ".put");
            copy.getParentFile().mkdirs();
            long total = source.length();
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[64 * 1024];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    done += length;
                    progressListener.onProgress(done, total);
                }
            } catch (IOException e) {
                copy.delete();
                throw new CosXmlClientException(e.toString());
            }
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = publish(copy, request);
            return result;
        });
    }

    private interface Call {
        CosXmlResult run() throws CosXmlClientException, CosXmlServiceException;
    }

    private void async(CosXmlRequest request, CosXmlResultListener listener, Call call) {
        executor.execute(() -> {
            CosXmlResult result;
            try {
                result = call.run();
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
                return;
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
                return;
            }
            listener.onSuccess(request, result);
        });
    }

    /**
     * The keys are only checked on the device here, before any file is touched; the real client
     * instead signs each request with them and the service itself refuses bad or expired ones.
     */
    private void checkCredentials() throws CosXmlClientException, CosXmlServiceException {
        QCloudLifecycleCredentials credentials;
        try {
            credentials = credentialProvider.getCredentials();
        } catch (RuntimeException e) {
            throw new CosXmlClientException("no temporary keys: " + e);
        }
        if (credentials == null || !credentials.isValid())
            throw new CosXmlServiceException("AccessDenied: the temporary keys are missing or expired");
    }

    private File bucketDir(String bucket) {
        String folder = System.getProperty(STORAGE_DIR, new File(context.getFilesDir(), "cos").getPath());
        return new File(new File(folder, region), bucket);
    }

    private File uploadsDir(String bucket) {
        return new File(bucketDir(bucket), UPLOADS);
    }

    /** The folder of an unfinished upload of the request's key, after checking the keys. */
    private File upload(CosXmlRequest request, String uploadId) throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        File dir = new File(uploadsDir(request.bucket), String.valueOf(uploadId));
        File key = new File(dir, KEY);
        if (!key.isFile() || !new String(read(key), StandardCharsets.UTF_8).equals(request.cosPath))
            throw new CosXmlServiceException("NoSuchUpload: " + uploadId);
        return dir;
    }

    private TreeMap<Integer, String> parts(File dir) throws CosXmlClientException {
        TreeMap<Integer, String> parts = new TreeMap<>();
        for (String name : dir.list()) {
            if (name.matches("\\d+"))
                parts.put(Integer.parseInt(name), eTag(read(new File(dir, name))));
        }
        return parts;
    }

    /** Moves a finished file to its key in the bucket and answers its URL. */
    private String publish(File file, CosXmlRequest request) throws CosXmlClientException {
        File object = new File(bucketDir(request.bucket), request.cosPath);
        try {
            Files.createDirectories(object.getParentFile().toPath());
            Files.move(file.toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
        // The returned accessUrl is a file: URI of the local copy, such as
        // file:/…/cos/<region>/<bucket>/<key>, not the HTTPS address on the storage domain that
        // the real result carries.
        return object.toURI().toString();
    }

    private static String eTag(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            return "\"" + String.format("%032x", new BigInteger(1, md5)) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(File file) throws CosXmlClientException {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
    }

    private static void write(File file, byte[] data) throws CosXmlClientException {
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children != null ? children : new File[0]) {
            delete(child);
        }
        file.delete();
    }
}
