package com.miretor.wings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric as a device shows them, and reads what they show.
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return show(Robolectric.buildActivity(activity, intent).create());
    }

    /**
     * Shows the created activity's window with focus, as a device does, before anything that the
     * activity queued (such as a server's answer) runs.
     */
    public static <T extends Activity> T show(ActivityController<T> created) {
        T screen = created.start().postCreate(null).resume().get();
        screen.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(screen, "mDecor", screen.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(screen, "makeVisible");
        ViewRootImpl root = (ViewRootImpl) screen.getWindow().getDecorView().getParent();
        ReflectionHelpers.callInstanceMethod(root, "doTraversal");
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        ReflectionHelpers.callInstanceMethod(root, "handleWindowFocusChanged");
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the main thread until the condition holds, while background work goes on. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the screen");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The dialog on screen, or null. */
    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String title(AlertDialog dialog) {
        CharSequence title = shadowOf(dialog).getTitle();
        return title == null ? null : title.toString();
    }

    /** The rows the dialog offers: its list, or the radio buttons of its own view. */
    public static List<String> rows(AlertDialog dialog) {
        List<String> rows = new ArrayList<>();
        if (dialog.getListView() != null) {
            for (CharSequence item : shadowOf(dialog).getItems()) {
                rows.add(item.toString());
            }
        } else if (shadowOf(dialog).getView() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) shadowOf(dialog).getView();
            for (int i = 0; i < group.getChildCount(); i++) {
                rows.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    /** Checks the row (from 0) and presses the dialog's positive button. */
    public static void choose(AlertDialog dialog, int row) {
        if (dialog.getListView() != null) {
            shadowOf(dialog).clickOnItem(row);
        } else {
            View button = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(row);
            ((RadioButton) button).performClick();
        }
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the activity opened, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
