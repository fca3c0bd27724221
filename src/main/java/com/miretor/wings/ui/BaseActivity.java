/*
 * A base screen whose onCreate builds two ApiClients from string resources, one for the main API
 * and one for version checks, along with a RetryHandler and this app's PackageInfo. Subclasses can
 * use these fields only after calling super.onCreate.
 */
package com.miretor.wings.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.miretor.wings.R;
import com.miretor.wings.accounts.RetryHandler;
import com.miretor.wings.data.client.ApiClient;

public abstract class BaseActivity extends Activity {

    protected ApiClient api;
    protected ApiClient versionApi;
    protected PackageInfo packageInfo;
    protected RetryHandler retryHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new ApiClient(getString(R.string.api_url));
        versionApi = new ApiClient(getString(R.string.version_api_url));
        retryHandler = new RetryHandler();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so a failure becomes an
            // unchecked crash rather than leaving packageInfo null.
            throw new IllegalStateException(e);
        }
    }
}
