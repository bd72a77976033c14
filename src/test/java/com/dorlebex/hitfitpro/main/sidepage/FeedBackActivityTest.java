/*
 * Tests the feedback screen against the test backend. send() fills in the email and text, taps
 * confirm and idles the main looper. Most tests then poll the server log file, whose path is in
 * the hitfit.server.log property, for an "api feedback" line holding their unique text. The log
 * tests first write the recorder's log file, then check where the uploaded log ended up, or check
 * that the text still goes out when the upload fails. The last two tests check the toast and the
 * kept form for an unreachable server and for a malformed email.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;

import com.dorlebex.hitfitpro.common.util.LogRecorder;
import com.dorlebex.hitfitpro.common.util.ServerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /**
     * Returns the screen so a test can look at its form after sending.
     */
    FeedBackActivity send(String email, String text) {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_userEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_feedbackContext)).setText(text);
        activity.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void feedbackReachesBackend() throws Exception {
        // A nanoTime suffix keeps a match from coming from a line an earlier run wrote.
        String text = "strap too loose " + System.nanoTime();
        send("fb" + System.nanoTime() + "@mail.example", text);
        TestBackend.await(() -> Files.readAllLines(Paths.get(System.getProperty("hitfit.server.log"))).stream()
                .anyMatch(line -> line.startsWith("api feedback") && line.contains(text)));
    }

    /** With the log file that MainService's recorder writes, the log goes up first, then the text naming it. */
    @Test
    public void feedbackWithALogArrivesWithTheLog() throws Exception {
        // The recorder is set up with the application before its log file path is read.
        LogRecorder.getInstance(RuntimeEnvironment.getApplication());
        String log = "log line " + System.nanoTime();
        Files.write(Paths.get(LogRecorder.getLogFilePath()), log.getBytes(StandardCharsets.UTF_8));
        String text = "screen stays dark " + System.nanoTime();
        send("fb" + System.nanoTime() + "@mail.example", text);
        // Group 1 captures the name after logs.example/ in the LogFilePath field of the feedback
        // request.
        Pattern sent = Pattern.compile("api feedback .*\"LogFilePath\":\"http://logs.example/([^\"]+)\".*");
        // A one-element array, because the lambda below cannot assign a local variable.
        String[] key = new String[1];
        TestBackend.await(() -> serverLog().stream().map(sent::matcher)
                .anyMatch(m -> m.matches() && m.group(0).contains(text) && (key[0] = m.group(1)) != null));
        // Finds the backend's "stored" line for that key. Its second space-separated token is the
        // path the file can be fetched from.
        String stored = serverLog().stream().filter(line -> line.startsWith("stored ") && line.contains("/" + key[0] + " "))
                .findFirst().get().split(" ")[1];
        // Fetches the stored log over HTTP and compares it with the text written to the file.
        try (InputStream in = new URL(TestBackend.url() + stored).openStream()) {
            assertEquals(log, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A log the OSS client refuses (an empty file) fails its upload; the text still goes out, without the log. */
    @Test
    public void feedbackIsSentWhenTheLogUploadFails() throws Exception {
        LogRecorder.getInstance(RuntimeEnvironment.getApplication());
        // The log directory may not exist yet, so it is created before the empty file is written.
        Files.createDirectories(Paths.get(LogRecorder.getLogFilePath()).getParent());
        Files.write(Paths.get(LogRecorder.getLogFilePath()), new byte[0]);
        try {
            String text = "log upload failed " + System.nanoTime();
            send("fb" + System.nanoTime() + "@mail.example", text);
            TestBackend.await(() -> serverLog().stream()
                    .anyMatch(line -> line.startsWith("api feedback") && line.contains(text)));
        } finally {
            // Deleting the empty file keeps it from reaching tests that run later.
            Files.deleteIfExists(Paths.get(LogRecorder.getLogFilePath()));
        }
    }

    static List<String> serverLog() throws Exception {
        // Reads the whole server log on each call, and await polls this repeatedly.
        return Files.readAllLines(Paths.get(System.getProperty("hitfit.server.log")));
    }

    /** With the server out of reach the user is told so, and the form is kept to send again. */
    @Test
    public void feedbackWithTheServerOutOfReachKeepsTheForm() throws Exception {
        // The real base URL is saved here and restored in finally, so later tests reach the
        // backend again.
        String server = ServerApi.baseUrl;
        ServerApi.baseUrl = "http://127.0.0.1:1/app_v2/index.php/Api/api";   // nothing listens there
        try {
            FeedBackActivity activity = send("fb" + System.nanoTime() + "@mail.example", "never arrives");
            TestBackend.await(() -> activity.getString(R.string.commonUI_error).equals(ShadowToast.getTextOfLatestToast()));
            // The text is still in the field after the failure, so the user can send again.
            assertEquals("never arrives", ((EditText) activity.findViewById(R.id.edt_feedbackContext)).getText().toString());
        } finally {
            ServerApi.baseUrl = server;
        }
    }

    /** A malformed email is refused on the phone: the form is kept for correction. */
    @Test
    public void badEmailIsRefused() {
        FeedBackActivity activity = send("not-an-email", "never sent");
        // The format check fails on the phone, so no request is made and the field keeps its text.
        assertEquals(activity.getString(R.string.feedback_checkFormat), ShadowToast.getTextOfLatestToast());
        assertEquals("never sent", ((EditText) activity.findViewById(R.id.edt_feedbackContext)).getText().toString());
    }
}
