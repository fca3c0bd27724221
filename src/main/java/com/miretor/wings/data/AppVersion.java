/*
 * Parses one entry of the server's app version list, and optString gives an empty string, not
 * null, when a key is missing.
 */
package com.miretor.wings.data;

import org.json.JSONObject;

public class AppVersion {

    private final String versionName;
    private final String message;

    public AppVersion(JSONObject json) {
        versionName = json.optString("version_name");
        message = json.optString("message");
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMessage() {
        return message;
    }
}
