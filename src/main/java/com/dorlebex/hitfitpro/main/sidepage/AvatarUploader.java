/*
 * Wraps one OSSClient: init builds it from the constants below, setProgressListener chooses who
 * hears percent updates, and upload starts an asynchronous put of a local file under an object
 * key. Progress is turned into a percent here, while success or failure is only forwarded to the
 * caller's callback when one is given. init must run before upload on the same instance.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Context;
import android.os.Environment;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConfig;

/**
 * Uploads a file (the user's portrait, or the log sent with feedback) to the app's OSS bucket and
 * reports the progress in percent. The endpoint, bucket and access keys are the app's OSS
 * registration and are placeholders here (the bucket a name the OSS client accepts: lower case,
 * digits and hyphens); the endpoint goes through AppConfig.serverUrl like every host of the app.
 */
public class AvatarUploader {
    private static final String HOST = "oss.example";
    /**
     * Computed once when the class loads, so it holds whatever AppConfig.serverUrl returned at
     * that moment.
     */
    private static final String ENDPOINT = AppConfig.serverUrl("https://" + HOST);
    private static final String BUCKET = "your-bucket";
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

    /** Local copy of the signed-in user's portrait; deleted when the user signs out. */
    public static String portraitPath = Environment.getExternalStorageDirectory().getPath() + "/HitFit_Pro/portrait.jpg";

    public interface ProgressListener {
        void onProgress(double progress);
    }

    /**
     * Null until init runs; upload dereferences it, so calling upload first throws a
     * NullPointerException.
     */
    private OSSClient client;
    /**
     * Read on every progress callback, so replacing it while an upload runs sends the remaining
     * updates to the new listener.
     */
    private ProgressListener progressListener;

    /** Creates the OSS client; call before upload. */
    public void init() {
        // An endpoint given by address (AppConfig.serverUrl) is reached with the bucket's own host
        // name in the Host header.
        ClientConfiguration conf = new ClientConfiguration();
        // The Host header is the bucket name, a dot and HOST, the form a bucket's own host name
        // takes.
        conf.setIpWithHeader(BUCKET + "." + HOST);
        client = new OSSClient(HitFitApplication.getInstance(), ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void upload(Context context, String objectKey, String filePath) {
        // Without a callback the upload still runs and progress is still reported, but its outcome
        // goes nowhere.
        upload(context, objectKey, filePath, null);
    }

    /** Starts the upload; the outcome goes to callback when one is given. */
    public void upload(Context context, String objectKey, String filePath,
                       final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, filePath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The percent is currentSize * 100.0 / totalSize, e.g. 512 of 2048 bytes gives
                // 25.0; a total of 0 is skipped because that division would give NaN or infinity.
                if (progressListener != null && totalSize > 0) {
                    progressListener.onProgress(currentSize * 100.0 / totalSize);
                }
            }
        });
        // Returns at once; the callbacks below only pass the result on unchanged.
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        });
    }
}
