/*
 * Starts MainService with a simulated wristband bound and checks that phone events reach the band.
 * An SMS is seen through a content observer on the sms provider, a ringing call comes from the
 * telephony state, and the band's music keys act on the phone's audio. Each test reads the band
 * side from SimulatedWristband's record of calls. It waits with TestBackend.await, because the
 * results arrive later than the call that triggers them.
 */
package com.dorlebex.hitfitpro.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.MediaKeyController;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.bean.WristbandNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    /**
     * Returns the argument of the last sendWristbandNotification call, or null if there has been
     * none.
     */
    private static WristbandNotification lastNotification() {
        Object[] last = SimulatedWristband.get().getLast("sendWristbandNotification");
        return last == null ? null : (WristbandNotification) last[0];
    }

    /** MainActivity starts the service: it goes foreground and hands a new SMS to the bound band. */
    @Test
    public void newSmsReachesBoundBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundWatch.wristband();
        // startCommand runs onStartCommand, after which the service must have posted a foreground
        // notification.
        MainService service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The timestamp makes the body unique, so a notification left by an earlier test cannot
        // satisfy the wait.
        String body = "Lunch at 12? " + System.nanoTime();
        MatrixCursor inbox = new MatrixCursor(new String[]{"address", "body", "read", "date"});
        inbox.addRow(new Object[]{"+4915112345", body, 0, System.currentTimeMillis()});
        // The provider answers every query with the one unread inbox row, whatever the uri,
        // projection or selection.
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String order) { return inbox; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the observer is registered after 1.5 s
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/7"), null);
        TestBackend.await(() -> lastNotification() != null && body.equals(lastNotification().getContent()));
        // The sender's number becomes the name, and the type is checked as 4.
        assertEquals("+4915112345", lastNotification().getName());
        assertEquals(4, lastNotification().getType());
    }

    /** A ringing call goes to the bound band as a call notification with the number. */
    @Test
    public void ringingCallReachesBoundBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundWatch.wristband();
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        // The number is unique for the same reason as the SMS body.
        String number = "+49" + System.nanoTime() % 1000000000L;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the ringing state together with a number is what the service reacts to.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        TestBackend.await(() -> lastNotification() != null && number.equals(lastNotification().getContent()));
        // The number is sent as the content, and the type is 1.
        assertEquals(1, lastNotification().getType());
    }

    /** The band's volume keys move the phone's music volume (no play/pause needed first). */
    @Test
    public void bandMusicKeysReachPhonePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaKeyController.instance = null; // a fresh app each test: drop the earlier app's AudioManager
        BoundWatch.wristband();
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Starting at 5, the two presses of 14 and one of 15 must leave the music volume at 6.
        SimulatedWristband.get().press(14);
        SimulatedWristband.get().press(14);
        SimulatedWristband.get().press(15);
        TestBackend.await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 6);
    }
}
