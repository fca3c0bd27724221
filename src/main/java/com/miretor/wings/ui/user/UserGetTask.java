/*
 * A ProgressDialogTask whose call() fetches the signed-in user through ApiClient.getUser, so the
 * work and its outcome follow ProgressDialogTask's handling.
 */
package com.miretor.wings.ui.user;

import android.content.Context;

import com.miretor.wings.data.User;
import com.miretor.wings.data.client.ApiClient;
import com.miretor.wings.utility.ProgressDialogTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Fetches the signed-in user.
 */
public class UserGetTask extends ProgressDialogTask<User> {

    private final ApiClient api;

    public UserGetTask(ApiClient api, Context context) {
        super(context);
        this.api = api;
    }

    @Override
    public User call() throws IOException, JSONException {
        // A lost connection and an HTTP error both leave here as IOException, since
        // RequestException is one, and a malformed body leaves as JSONException.
        return api.getUser();
    }
}
