/*
 * Robolectric tests for the sport detail screen. Each test resets the app's static singletons,
 * signs in a metric 60 kg, 170 cm user, saves a phone run with three route points through
 * DataRepository, and opens SportDetailActivity with that record in its intent. The tests read the
 * summary text views and the activity's private googleMap field to check distance, pace, units,
 * route and markers. They also follow the share button through ShareSportActivity to the send
 * intent. Other test classes call setUp and savePhoneRun directly to get the same clean state and
 * sample run.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Every test here runs with PlayServicesPresent, so the detail screen takes the path that builds
 * its map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SportDetailActivityTest.PlayServicesPresent.class)
public class SportDetailActivityTest {

    /** A phone with Google Play services (the map is the stubs/ Maps stand-in). */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Fresh singletons (static across tests) and a signed-in 60 kg, 170 cm user. */
    @Before
    public void setUp() {
        // Nulling the cached instance makes the next getInstance build a new repository, so no
        // test reads through an instance left by an earlier one.
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        // Sets the shared static click-debounce flag back on; a click in an earlier test can leave
        // it off until a posted reset runs, which would swallow the first performClick here.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Drops the default bus so subscribers registered by activities of earlier tests get none
        // of this test's events.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        // System.nanoTime makes the user id differ from test to test, so rows keyed by an earlier
        // test's user id do not match this one.
        String uid = "detail" + System.nanoTime();
        // Screens resolve the signed-in user by this preference key, so it holds the same id as
        // the UserInfo saved below.
        PrefsUtils.putString(app, AppConstants.CURRENT_USER_ID, uid);
        UserInfo user = new UserInfo();
        user.setUserId(uid);
        user.setBirthday(new java.util.Date(0));
        user.setMetric(true);
        // Weight 60 and height 170 feed the expected calorie and step-distance figures in the
        // tracking tests, e.g. 400 steps x 1.70 m x 0.56.
        user.setWeight(60);
        user.setHeight(170);
        DataRepository.getInstance().saveUser(user);
    }

    /** A phone run of 3 km in 15 min with three points northwards; returns it as the list hands it on. */
    static SportRecord savePhoneRun() {
        SportRecord sport = new SportRecord();
        sport.setDeviceId("PHONE");
        sport.setSportType(1);
        sport.setTotalDistance(3000);
        // 900 s over 3000 m gives the 300 s/km set as avgPace next, which the detail shows as
        // 05'00''.
        sport.setSportTime(900);
        sport.setAvgPace(300);
        sport.setTotalCalorie(180);
        sport.setYear(2024);
        sport.setStartTime(1700000000L);
        sport.setEndTime(1700000900L);
        // saveSportIfNew returns the row id, and the route points below are tied to the run
        // through it.
        long id = DataRepository.getInstance().saveSportIfNew(sport);
        for (int i = 0; i < 3; i++) {
            SportPoint point = new SportPoint();
            point.setSportId(id);
            // Points are 450 s apart, so the third lands at the end time, 900 s after the start.
            point.setTime(1700000000L + i * 450);
            // The first point carries no distance and the other two carry 1500 m each, adding up
            // to the 3000 m total.
            point.setDistance(i == 0 ? 0 : 1500);
            // Latitude rises 0.01 per point, from 52.50 to 52.52 at a fixed longitude; the Start
            // and End marker assertions check these two ends.
            point.setLatitude(52.50f + i * 0.01f);
            point.setLongitude(13.40f);
            DataRepository.getInstance().saveSportSegment(point);
        }
        // Reads the run back so the caller gets the stored record with its id.
        return DataRepository.getInstance().getSport(id);
    }

    /**
     * Starts the detail screen with the run as SPORT_DATA and returns only once the map is ready
     * and drawn.
     */
    private static SportDetailActivity open(SportRecord sport) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportDetailActivity.class);
        intent.putExtra(AppConstants.SPORT_DATA, sport);
        final SportDetailActivity activity = Robolectric.buildActivity(SportDetailActivity.class, intent).setup().get();
        // The map arrives asynchronously. This polls, advancing the main looper 100 ms each time,
        // until the private googleMap field is set and holds three markers.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            GoogleMap map = ReflectionHelpers.getField(activity, "googleMap");
            return map != null && map.getMarkers().size() == 3;
        });
        return activity;
    }

    @Test
    public void phoneRunShowsSummaryAndRoute() throws Exception {
        SportDetailActivity activity = open(savePhoneRun());
        // 3000 m shows as 3.00 km, and the 300 s avgPace as 5 minutes 0 seconds.
        assertEquals("3.00", ((TextView) activity.findViewById(R.id.sport_total_distance)).getText().toString());
        assertEquals("05'00''", ((TextView) activity.findViewById(R.id.sport_total_speed)).getText().toString());
        GoogleMap map = ReflectionHelpers.getField(activity, "googleMap");
        // A single polyline passes through all three saved points.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // The first two markers are Start at the first point's latitude and End at the last
        // point's.
        assertEquals("Start", map.getMarkers().get(0).getTitle());
        assertEquals(52.50, map.getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals("End", map.getMarkers().get(1).getTitle());
        assertEquals(new LatLng(52.52f, 13.40f).latitude, map.getMarkers().get(1).getPosition().latitude, 1e-4);
    }

    @Test
    public void imperialUnitsShowMilesAndPacePerMile() throws Exception {
        // With the imperial flag, 3000 m is about 1.864 mi, shown as 1.86. 900 s / 1.864 mi is
        // about 482.8 s, which truncates to 482 = 8 x 60 + 2 and shows as 08'02''.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT, true);
        SportDetailActivity activity = open(savePhoneRun());
        assertEquals("1.86", ((TextView) activity.findViewById(R.id.sport_total_distance)).getText().toString());
        assertEquals("08'02''", ((TextView) activity.findViewById(R.id.sport_total_speed)).getText().toString());
        assertEquals("min/mi", ((TextView) activity.findViewById(R.id.tv_pace_line_unit)).getText().toString());
    }

    @Test
    public void shareMakesTheImageAndSendsIt() throws Exception {
        SportRecord sport = savePhoneRun();
        final SportDetailActivity activity = open(sport);
        activity.findViewById(R.id.iv_share).performClick(); // 3 route points: straight to the image
        // Making the image is awaited through the looper and TestBackend before the started
        // ShareSportActivity intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSportActivity.class.getName(), preview.getComponent().getClassName());
        // The preview screen receives only the run's id, not the whole record.
        assertEquals(sport.getId().longValue(), preview.getLongExtra(AppConstants.SPORT_ID, -1));

        // The preview is built from the very intent the detail screen started.
        ShareSportActivity share = Robolectric.buildActivity(ShareSportActivity.class, preview).setup().get();
        share.findViewById(R.id.share_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does, so
        // that inner intent is the one checked.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's FileProvider authority rather than a plain file path.
        assertEquals("com.dorlebex.hitfitpro.fileprovider", image.getAuthority());
        // Image index 0 for this run must exist on disk and be non-empty after sharing.
        assertEquals(true, ShareImageUtil.getImageFile(share, sport.getId(), 0).length() > 0);
    }
}
