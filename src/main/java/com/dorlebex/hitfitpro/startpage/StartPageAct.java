/*
 * Sets up no screen of its own. It restores the account first, because routing reads its state,
 * then lets LoginRouter open the next screen and finishes itself.
 */
package com.dorlebex.hitfitpro.startpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorlebex.hitfitpro.login.LoginRouter;

/**
 * The launcher: restores the saved account and opens the screen its state leads to (login, a
 * guide step or the main screen), then closes.
 */
public class StartPageAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginRouter.getInstance().restoreAccount();
        LoginRouter.getInstance().routeByAccountState();
        // Finishing removes this launcher from the back stack, so Back from the next screen does
        // not return here.
        finish();
    }
}
