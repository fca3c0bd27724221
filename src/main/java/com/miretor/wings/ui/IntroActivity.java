/*
 * Shows nothing: when created, it clears the first-time flag, opens the welcome screen and closes
 * itself.
 */
package com.miretor.wings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miretor.wings.utility.PreferenceUtils;

/**
 * Ends the first launch and returns to the welcome screen.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.setNewFirstTime(false);
        startActivity(new Intent(this, WelcomeActivity.class));
        // finish takes this screen off the back stack, so Back from the welcome screen does not
        // return here.
        finish();
    }
}
