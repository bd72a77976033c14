package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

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
        TestBackend.await(() -> Files.readAllLines(Paths.get(System.getProperty("hitfit.server.log"))).stream()
                .anyMatch(line -> line.startsWith("api feedback") && line.contains(text)));
    }

    /** A malformed email is refused on the phone: the form is kept for correction. */
    @Test
    public void badEmailIsRefused() {
        FeedBackActivity activity = send("not-an-email", "never sent");
        assertEquals(activity.getString(R.string.feedback_checkFormat), ShadowToast.getTextOfLatestToast());
        assertEquals("never sent", ((EditText) activity.findViewById(R.id.edt_feedbackContext)).getText().toString());
    }
}
