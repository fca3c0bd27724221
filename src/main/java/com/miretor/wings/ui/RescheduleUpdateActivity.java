package com.miretor.wings.ui;

import android.app.Activity;

/**
 * Registered so that startup can open it; its own screen is not part of this code.
 */
public class RescheduleUpdateActivity extends Activity {
}
