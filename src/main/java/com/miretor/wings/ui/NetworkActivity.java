package com.miretor.wings.ui;

import android.app.Activity;
import android.os.Bundle;

import com.miretor.wings.R;
import com.miretor.wings.utility.ApiUtils;

import e.a.a.f_2;

/**
 * Asks the user to connect. OK ends with RESULT_OK once the network is back; Cancel ends
 * cancelled.
 */
public class NetworkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new f_2.d_2(this)
                .D(R.string.oops)
                .g(R.string.no_internet_con)
                .y(R.string.ok)
                .r(android.R.string.cancel)
                .e(false)
                .a(false)
                .v((dialog, which) -> {
                    if (ApiUtils.isNetworkAvailable()) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .u((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .b().show();
    }
}
