/*
 * Opens HeightWeightPickerDialog on a plain activity, moves the wheel one step and confirms. It
 * then checks the value stored for the current user and the value passed to the UserInfoListener.
 * The unit preference selects imperial, so the test pins down the conversion back to kg and cm.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeightWeightPickerDialogTest {

    /**
     * Collects what the dialog reports through refreshUserInfo, keyed by field.
     */
    private final Map<UserInfoField, Object> told = new HashMap<>();

    /**
     * Type 1 picks weight and type 0 picks height, as the asserts read them back.
     */
    private void pick(Activity activity, int type, int from, int to) {
        HeightWeightPickerDialog dialog = new HeightWeightPickerDialog(activity, R.style.Dialog, new UserInfoListener() {
            public void refreshUserInfo(UserInfoField field, Object value) {
                told.put(field, value);
            }

            public void refreshUserPortrait(int source) {
            }
        }, type);
        // Sets the starting value, in kg or cm, before the dialog is shown.
        dialog.setCurrentValue(type == 1 ? 70f : 175f);
        dialog.show();
        dialog.onValueChange(null, from, to); // the wheel moved one step
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Runs any work the confirm posted to the main looper before the asserts read the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With imperial units chosen, the picked lb and in are stored as kg and cm. */
    @Test
    public void imperialPicksAreStoredMetric() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh user id is made current and saved, so getCurrentUser returns a row with no
        // earlier values.
        String id = "u" + System.nanoTime();
        PrefsUtils.putString(activity, AppConstants.CURRENT_USER_ID, id);
        UserInfo user = new UserInfo();
        user.setUserId(id);
        DataRepository.getInstance().saveUser(user);
        PrefsUtils.putBoolean(activity, AppConstants.SETTING_UNIT, true);

        pick(activity, 1, 109, 110); // 154 lb -> 155 lb
        // Worked: 155 lb times 0.4536 is about 70.31 kg.
        assertEquals(70.31f, DataRepository.getInstance().getCurrentUser().getWeight(), 0.01f);
        assertEquals(70.31f, (Float) told.get(UserInfoField.WEIGHT), 0.01f);
        // The session keeps the weight as "70", the whole-kilogram part of 70.31.
        assertEquals("70", HitFitApplication.getInstance().getSession().getWeight());

        pick(activity, 0, 23, 24); // 68 in -> 69 in
        // Worked: 69 in times 2.54 gives 175.26 cm.
        assertEquals(175.26f, DataRepository.getInstance().getCurrentUser().getHeight(), 0.01f);
    }
}
