/*
 * Drives activities through Robolectric up to a visible, focused window, then reads and clicks
 * MaterialDialog views. launch builds and creates an activity and hands it to show, and await
 * spins the main looper until background results arrive. dialog, title, content and rows read the
 * latest dialog, while choose and press click its views and then drain the main looper, so
 * handlers have run before the test checks anything. next reads which screen was opened.
 */
package com.miretor.wings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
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
        // Moves the created activity through start, post-create and resume, as the system does,
        // before the window work below.
        T screen = created.start().postCreate(null).resume().get();
        screen.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        // makeVisible adds the view held in mDecor to the window manager with the window's
        // attributes, so both the field and the type set above must be in place first.
        ReflectionHelpers.setField(screen, "mDecor", screen.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(screen, "makeVisible");
        // The cast holds only after makeVisible has attached the decor, which gives it a
        // ViewRootImpl parent.
        ViewRootImpl root = (ViewRootImpl) screen.getWindow().getDecorView().getParent();
        // One traversal measures, lays out and draws the views, so they have sizes before focus
        // arrives.
        ReflectionHelpers.callInstanceMethod(root, "doTraversal");
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        // The shadow records the focus gain, and handleWindowFocusChanged then delivers it to the
        // view tree, as a device does when a window gains focus.
        ReflectionHelpers.callInstanceMethod(root, "handleWindowFocusChanged");
        // Only now does what the activity posted to the main looper run, so that work sees a
        // shown, focused window.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the main thread until the condition holds, while background work goes on. */
    public static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the background threads run in real time, not
        // on Robolectric's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check lets results posted by background threads run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the screen");
            }
            try {
                // The short sleep gives the background threads time to post before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** The dialog on screen, or null. */
    public static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric keeps the latest dialog shown, even after it is dismissed, so the isShowing
        // check makes a dismissed dialog, or a dialog of another kind, read as null.
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    public static String title(MaterialDialog dialog) {
        return text(dialog.getTitleView());
    }

    public static String content(MaterialDialog dialog) {
        return text(dialog.getContentView());
    }

    private static String text(TextView view) {
        // A missing or hidden view reads as null rather than an empty string, so a dialog without
        // a title gives a null title.
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The rows the dialog offers: its list, or the radio buttons of its own view. */
    public static List<String> rows(MaterialDialog dialog) {
        List<String> rows = new ArrayList<>();
        // A list dialog takes precedence, and otherwise each child of the custom view is read as a
        // TextView, so a child of another type throws ClassCastException.
        if (dialog.getItems() != null) {
            for (CharSequence item : dialog.getItems()) {
                rows.add(item.toString());
            }
        } else if (dialog.getCustomView() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) dialog.getCustomView();
            for (int i = 0; i < group.getChildCount(); i++) {
                rows.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    /** Checks the row (from 0) and presses the dialog's positive button. */
    public static void choose(MaterialDialog dialog, int row) {
        View button;
        if (dialog.getItems() != null) {
            // A traversal of the dialog's window lays out the RecyclerView, so the view holder for
            // the row exists. Without it, findViewHolderForAdapterPosition returns null.
            ReflectionHelpers.callInstanceMethod(dialog.getWindow().getDecorView().getParent(), "doTraversal");
            button = dialog.getRecyclerView().findViewHolderForAdapterPosition(row).itemView;
        } else {
            // For a custom view, the row is the child at that index, the same order that rows
            // reports.
            button = ((ViewGroup) dialog.getCustomView()).getChildAt(row);
        }
        // The click marks the row before the positive button is pressed, so the dialog's handler
        // sees the choice.
        button.performClick();
        press(dialog, DialogAction.POSITIVE);
    }

    public static void press(MaterialDialog dialog, DialogAction button) {
        dialog.getActionButton(button).performClick();
        // Draining the main looper lets the button's handler, and anything it posts such as
        // startActivity or a dismissal, finish before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the activity opened, or null. */
    public static Intent next(Activity activity) {
        // Each call takes the next started activity off Robolectric's record, so a second call
        // returns the following one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
