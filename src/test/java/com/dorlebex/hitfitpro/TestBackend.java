/*
 * Test helpers for an external stub server whose URL and log path come from system properties.
 * url() fails the test early when the server is not configured. publish seeds server data with an
 * admin PUT, and emailedCode reads sent codes back from the server log. await connects the app's
 * background network threads with Robolectric's paused main looper by draining the looper until a
 * condition holds.
 */
package com.dorlebex.hitfitpro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement backend (stubs/server) that .ci/run starts and names in the hitfit.server
 * property, and waiting for the app's network replies on the main looper.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static String url() {
        String url = System.getProperty("hitfit.server");
        assertFalse("start stubs/server/BackendServer.java and pass -Dhitfit.server", url == null || url.isEmpty());
        return url;
    }

    /** The last code that the server "emailed" to the address (it writes each to its log). */
    public static String emailedCode(String email) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("hitfit.server.log")), StandardCharsets.UTF_8);
        // The lower-cased address is quoted, so dots and plus signs match literally; the log must
        // contain the address in lower case.
        Pattern pattern = Pattern.compile("email code for " + Pattern.quote(email.toLowerCase()) + ": (\\d+)");
        String code = null;
        for (String line : lines) {
            Matcher matcher = pattern.matcher(line);
            // Later matches overwrite earlier ones, so the newest code wins; the result is null if
            // the address never appears.
            if (matcher.find()) code = matcher.group(1);
        }
        return code;
    }

    /** What the backend's staff would publish: PUT /admin/<name>. */
    public static void publish(String name, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + "/admin/" + name).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test right away, before the app reads the
        // published data.
        assertTrue(connection.getResponseCode() == 200);
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Allows ten seconds per await. Each round runs the queued main-thread work, then sleeps
        // 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
