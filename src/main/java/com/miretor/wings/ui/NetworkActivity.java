/*
 * Exists only to host a dialog: onCreate shows a prompt that cannot be cancelled, and its buttons
 * set the activity's result. A caller waiting on the result sees RESULT_OK only after OK is
 * pressed while a network is up.
 */
package com.miretor.wings.ui;

import android.app.Activity;
import android.os.Bundle;

import com.miretor.wings.R;
import com.miretor.wings.utility.ApiUtils;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Asks the user to connect. OK ends with RESULT_OK once the network is back; Cancel ends
 * cancelled.
 */
public class NetworkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MaterialDialog.Builder(this)
                .title(R.string.oops)
                .content(R.string.no_internet_con)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    // autoDismiss(false) keeps the dialog open after a press, so OK while still
                    // offline does nothing and the user can press it again.
                    if (ApiUtils.isNetworkAvailable()) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .onNegative((dialog, which) -> {
                    // No setResult is called here, so the activity ends with the default
                    // RESULT_CANCELED.
                    dialog.dismiss();
                    finish();
                })
                .build().show();
    }
}
