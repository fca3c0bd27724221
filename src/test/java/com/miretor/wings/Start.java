/*
 * Runs the app's startup the way a launcher tap would, against the stub server, and prints each
 * screen and dialog the user would meet. Properties are read first: a token is stored as a
 * session, and a link becomes the intent's data. The loop then waits until the current activity
 * starts another screen, finishes, or shows a dialog it has not shown before. Intro and welcome
 * screens are launched and followed; any other screen ends the run. A dialog is printed and, if a
 * row was given, answered once. The server is stopped in the finally block on every path out,
 * including a failed assertion or parse.
 */
package com.miretor.wings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretor.wings.ui.IntroActivity;
import com.miretor.wings.ui.WelcomeActivity;
import com.miretor.wings.utility.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;

import wingsserver.WingsServer;

/**
 * The start (see README): launches WelcomeActivity as the launcher does, with the stub server
 * running, and prints what the user sees. Optional properties: link (the intent's data), row (the
 * row to pick in a dialog, from 1), token (a session token), data (the server's data file).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The data property replaces the server's default data file; without it WingsServer.DATA
        // is served.
        WingsServer server = WingsServer.start(WingsServer.PORT, Paths.get(System.getProperty("data", WingsServer.DATA.toString())));
        try {
            if (System.getProperty("token") != null) {
                // The token is stored before the launch, so startup already finds a signed-in
                // session.
                PreferenceUtils.getCodePreferences().edit().putString("token", System.getProperty("token")).apply();
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
            if (System.getProperty("link") != null) {
                // a link opens an app that has been used before: the intro would drop it
                PreferenceUtils.setNewFirstTime(false);
                intent.setData(Uri.parse(System.getProperty("link")));
            }
            // The row is used for the first dialog that has rows only; it is set to null after the
            // pick, so the next dialog ends the run.
            String row = System.getProperty("row");
            // This holds the last dialog that was answered; the wait skips it, so a dialog still
            // reported after the pick is not taken for a new one.
            MaterialDialog answered = null;
            System.out.println("== Opened WelcomeActivity");
            Activity screen = Screens.launch(WelcomeActivity.class, intent);
            while (true) {
                // The lambda can only capture effectively final locals, so the screen and the
                // answered dialog are copied here, and the one-element array lets the lambda hand
                // back the intent it found.
                Activity activity = screen;
                MaterialDialog before = answered;
                Intent[] next = new Intent[1];
                // The wait ends on whichever comes first; next is tested before the rest, so a
                // started screen always wins over a dialog.
                Screens.await(() -> (next[0] = Screens.next(activity)) != null || activity.isFinishing()
                        || (Screens.dialog() != null && Screens.dialog() != before));
                if (next[0] != null) {
                    // An explicit intent prints the class name after the last dot, so
                    // com.miretor.wings.ui.HomeActivity prints HomeActivity; an implicit one
                    // prints its action and data instead.
                    String name = next[0].getComponent() == null ? next[0].getAction() + " " + next[0].getData()
                            : next[0].getComponent().getClassName().replaceFirst(".*\\.", "");
                    System.out.println("== Opened " + name + extras(next[0].getExtras()));
                    // Only these two screens are launched and driven further; any other screen is
                    // printed and the run stops there.
                    if (name.endsWith("IntroActivity")) {
                        screen = Screens.launch(IntroActivity.class, next[0]);
                    } else if (name.endsWith("WelcomeActivity")) {
                        screen = Screens.launch(WelcomeActivity.class, next[0]);
                    } else {
                        return;
                    }
                    continue;
                }
                MaterialDialog dialog = Screens.dialog();
                // With no new dialog, the wait can only have ended because the activity is
                // finishing.
                if (dialog == null || dialog == before) {
                    System.out.println("== " + activity.getClass().getSimpleName() + " closed");
                    return;
                }
                System.out.println("== Dialog: " + Screens.title(dialog));
                if (Screens.content(dialog) != null) {
                    System.out.println("  " + Screens.content(dialog));
                }
                List<String> rows = Screens.rows(dialog);
                for (int i = 0; i < rows.size(); i++) {
                    System.out.println("  " + (i + 1) + ". " + rows.get(i));
                }
                // Without a row, or for a dialog without rows, the run stops once the dialog is
                // printed.
                if (row == null || rows.isEmpty()) {
                    return;
                }
                // The row counts from 1, so "2" picks rows.get(1); a value that is not a number or
                // is out of range throws and fails the run.
                System.out.println("== Picked " + rows.get(Integer.parseInt(row) - 1));
                Screens.choose(dialog, Integer.parseInt(row) - 1);
                row = null;
                answered = dialog;
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the suffix for an opened screen, such as " with id=42, is_deep_link_flag=true", in
     * keySet order; it is empty when the bundle is null or has no keys.
     */
    private static String extras(Bundle extras) {
        StringBuilder text = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Only the first key gets " with ", because the builder is still empty then; every
                // later key is joined with ", ".
                text.append(text.length() == 0 ? " with " : ", ").append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }
}
