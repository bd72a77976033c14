/*
 * Connects the app to Strava through one shared OkHttpClient. buildAuthIntent sends the user to
 * the authorisation page, and exchangeToken turns the returned code into a token saved in
 * preferences. uploadActivity then posts a GPX file built by GpxWriter, using that token. The
 * steps must run in that order, because the upload needs the token that exchangeToken stores and
 * isAuthorized reads. exchangeToken and deauthorize block on the network, so callers must keep
 * them off the main thread; uploadActivity starts its own thread and reports only through handler
 * message codes.
 */
package com.dorlebex.hitfitpro.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Strava link: OAuth authorisation, token exchange, GPX upload of a stored sport and revoking.
 * The access token is kept in the TOKEN_VALUE preference. The client id and secret are the app's
 * Strava registration and are placeholders here.
 */
public class StravaManager {
    private static final String CLIENT_ID = "YOUR_STRAVA_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_STRAVA_CLIENT_SECRET";
    private static final String REDIRECT_URI = "hitfitpro://strava";
    /**
     * Every endpoint, both the OAuth ones and the v3 API, is this host with a path appended.
     */
    private static final String BASE = "https://www.strava.com";

    /** Handler codes, matching SportDetailActivity's UPLOAD_* constants. */
    private static final int UPLOAD_SUCCESS = 1;
    /**
     * Only the number reaches the handler, so these values must stay equal to the receiver's
     * constants or outcomes get misread.
     */
    private static final int UPLOAD_FAIL = 3;
    private static final int UPLOAD_FILE_FAIL = 4;
    private static final int UPLOAD_UNAUTHORIZED = 6;
    private static final int UPLOAD_API_EXCEPTION = 7;

    private static StravaManager instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Created on the first call; after that every caller shares the same client and its connection
     * pool.
     */
    public static StravaManager getInstance() {
        if (instance == null) {
            instance = new StravaManager();
        }
        return instance;
    }

    /** Opens Strava's authorisation page; it answers with a code for exchangeToken. */
    public Intent buildAuthIntent(Context context) {
        // The scope asks for write access to activities, which the later upload relies on; the
        // code comes back through REDIRECT_URI.
        Uri uri = Uri.parse(BASE + "/oauth/mobile/authorize").buildUpon()
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write")
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public boolean isAuthorized() {
        // An empty string is the default when no token has been saved, so that case counts as not
        // authorised.
        return getAuthorization().length() > 0;
    }

    public String getAuthorization() {
        return PrefsUtils.get(HitFitApplication.getInstance(), AppConstants.TOKEN_VALUE, "");
    }

    /** Trades the authorisation code for an access token and stores it. Runs off the UI thread. */
    public void exchangeToken(String code) throws Exception {
        RequestBody body = new FormBody.Builder()
                .add("client_id", CLIENT_ID)
                .add("client_secret", CLIENT_SECRET)
                .add("code", code)
                .add("grant_type", "authorization_code")
                .build();
        // execute() blocks until the reply arrives. Network errors reach the caller as
        // IOException, and nothing is stored in that case.
        Response response = client.newCall(new Request.Builder().url(BASE + "/oauth/token").post(body).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("token exchange failed: " + response.code());
            }
            // This line runs only after a 2xx reply. A body without access_token makes getString
            // throw a JSONException, so the stored token stays unchanged.
            String token = new JSONObject(response.body().string()).getString("access_token");
            PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.TOKEN_VALUE, token);
        } finally {
            // Closing in finally frees the connection whether reading, parsing or storing failed.
            response.close();
        }
    }

    /** Uploads the sport's route as GPX; the outcome goes to handler as a UPLOAD_* what. */
    public void uploadActivity(final String token, final Long sportId, final Handler handler) {
        // Each call starts a new thread, so two uploads started together run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File gpx;
                try {
                    gpx = GpxWriter.write(new File(HitFitApplication.getInstance().getCacheDir(), "strava"), sportId);
                } catch (IOException e) {
                    gpx = null;
                }
                // A thrown IOException and a null return from GpxWriter both end here as
                // UPLOAD_FILE_FAIL, and no request is sent.
                if (gpx == null) {
                    handler.sendEmptyMessage(UPLOAD_FILE_FAIL);
                    return;
                }
                // external_id ties the upload to the sport; for example, sport 42 is sent as
                // hitfitpro_42.
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("data_type", "gpx")
                        .addFormDataPart("external_id", "hitfitpro_" + sportId)
                        .addFormDataPart("file", gpx.getName(), RequestBody.create(MediaType.parse("application/gpx+xml"), gpx))
                        .build();
                Request request = new Request.Builder().url(BASE + "/api/v3/uploads")
                        .header("Authorization", "Bearer " + token).post(body).build();
                try {
                    Response response = client.newCall(request).execute();
                    // The code is read before close; isSuccessful only tests whether that code is
                    // in 200-299.
                    int code = response.code();
                    response.close();
                    if (response.isSuccessful()) {
                        handler.sendEmptyMessage(UPLOAD_SUCCESS);
                    } else if (code == 401) {
                        handler.sendEmptyMessage(UPLOAD_UNAUTHORIZED);
                    } else {
                        handler.sendEmptyMessage(UPLOAD_API_EXCEPTION);
                    }
                } catch (IOException e) {
                    // Only transport failures, such as no network or a timeout, end here.
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        }).start();
    }

    /** Revokes the app's access for this token. */
    public static void deauthorize(String token) throws IOException {
        // Reuses the singleton's client. The reply is closed unread, so a refused revoke is not
        // reported; only a transport IOException reaches the caller.
        RequestBody body = new FormBody.Builder().add("access_token", token).build();
        Response response = getInstance().client.newCall(new Request.Builder().url(BASE + "/oauth/deauthorize").post(body).build()).execute();
        response.close();
    }
}
