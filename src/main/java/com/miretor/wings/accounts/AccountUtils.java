/*
 * Reads and clears the stored session token, and isLoggedIn is only a non-null check on getToken,
 * so any stored string counts as a session.
 */
package com.miretor.wings.accounts;

import com.miretor.wings.utility.PreferenceUtils;

/**
 * The session token, kept in the "code" preferences. Nothing here signs in: a session exists
 * while a token is stored under "token".
 */
public class AccountUtils {

    private static final String TOKEN = "token";

    public static boolean isLoggedIn() {
        return getToken() != null;
    }

    public static String getToken() {
        return PreferenceUtils.getCodePreferences().getString(TOKEN, null);
    }

    /**
     * Removes the token first, so isLoggedIn turns false, then passes null to
     * PreferenceUtils.setUser to drop the kept user.
     */
    public static void signOut() {
        PreferenceUtils.getCodePreferences().edit().remove(TOKEN).apply();
        PreferenceUtils.setUser(null);
    }
}
