package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    static boolean serverGot(String text) throws Exception {
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("hitfit.server.log"))), StandardCharsets.UTF_8);
        return log.contains("api feedback") && log.contains(text);
    }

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
        String text = "strap too loose " + System.nanoTime();
        send("fb" + System.nanoTime() + "@mail.example", text);
        TestBackend.await(() -> serverGot(text));
    }

    @Test
    public void badEmailSendsNothing() throws Exception {
        String text = "never sent " + System.nanoTime();
        FeedBackActivity activity = send("not-an-email", text);
        Thread.sleep(300);
        assertFalse(serverGot(text));
        assertTrue(((EditText) activity.findViewById(R.id.edt_feedbackContext)).getText().length() > 0);
    }
}
