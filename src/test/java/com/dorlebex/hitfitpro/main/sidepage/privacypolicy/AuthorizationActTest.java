/*
 * Checks the privacy authorization screen in both of its states. On first open only the agree row
 * is visible; agreeing stores AUTHORIZATION as true and finishes the screen. A second open shows
 * only the disagree row, and disagreeing writes false.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationActTest {

    @Test
    public void agreeingIsRecordedAndCanBeWithdrawn() {
        AuthorizationAct act = Robolectric.buildActivity(AuthorizationAct.class).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.rly_authorizeDisgree).getVisibility());
        act.findViewById(R.id.rly_authorizeAgree).performClick();
        assertTrue(PrefsUtils.getBoolean(act, AppConstants.AUTHORIZATION, false));
        assertTrue(act.isFinishing());

        AuthorizationAct again = Robolectric.buildActivity(AuthorizationAct.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.rly_authorizeAgree).getVisibility());
        again.findViewById(R.id.rly_authorizeDisgree).performClick();
        // The default is true here, so the check passes only if false was actually written.
        assertFalse(PrefsUtils.getBoolean(again, AppConstants.AUTHORIZATION, true));
    }
}
