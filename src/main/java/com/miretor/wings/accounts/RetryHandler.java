/*
 * Turns an unauthorized reply into a sign-out, followed by the caller's action.
 */
package com.miretor.wings.accounts;

public class RetryHandler {

    /**
     * The session is no longer valid: signs out, then runs the action.
     */
    public void handleUnauthorized(Runnable action) {
        // Signing out first means the action already runs without a session.
        AccountUtils.signOut();
        action.run();
    }
}
