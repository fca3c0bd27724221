/*
 * Tests the progress-dialog task classes on a plain Activity. ProgressDialogTask must show its
 * dialog while call() runs and dismiss it after success or failure, logging a failure under the
 * "Crashlytics" tag. ProgressDialogTask2 must run on the executor it is given and drop its dialog
 * after a failure. MyRoboAsyncTask must send an exception thrown by onSuccess to onException.
 */
package com.miretor.wings.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretor.wings.R;
import com.miretor.wings.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTaskTest {

    /**
     * A bare Activity is enough to host the dialogs the tasks show.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void theProgressDialogShowsWhileTheTaskRunsAndGoesAfterSuccessOrFailure() {
        // The latch holds call() open, so the dialog can be checked while the task is still
        // running.
        CountDownLatch release = new CountDownLatch(1);
        ProgressDialogTask<String> task = new ProgressDialogTask<String>(activity) {
            @Override
            public String call() throws Exception {
                release.await();
                return "done";
            }
        };
        // Set before the dialog is shown, this makes it non-cancelable; the failing task skips the
        // call, and its dialog stays cancelable.
        task.setCancelable(false);
        task.showProgressDialog(R.string.choose);
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = Screens.dialog();
        assertNotNull(dialog);
        assertEquals("Choose", Screens.content(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        // Releasing the latch lets call() return "done", and the dialog then goes away.
        release.countDown();
        Screens.await(() -> !dialog.isShowing());

        ProgressDialogTask<String> failing = new ProgressDialogTask<String>(activity) {
            @Override
            public String call() throws Exception {
                throw new IOException("offline");
            }
        };
        failing.showProgressDialog(R.string.choose);
        MaterialDialog failingDialog = Screens.dialog();
        assertTrue(shadowOf(failingDialog).isCancelable());
        failing.execute();
        Screens.await(() -> !failingDialog.isShowing());
        // The failure is logged under the "Crashlytics" tag with the IOException that call()
        // threw.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable instanceof IOException);
    }

    @Test
    public void theSecondTaskRunsOnItsExecutorAndDismissesOnFailure() {
        Thread[] ranOn = new Thread[1];
        // This executor runs the command inline on the caller's thread and records that thread, so
        // ranOn proves the task used the given executor.
        Executor executor = command -> {
            ranOn[0] = Thread.currentThread();
            command.run();
        };
        ProgressDialogTask2<String> task = new ProgressDialogTask2<String>(activity, executor) {
            @Override
            public String call() throws Exception {
                throw new IllegalStateException("broken");
            }
        };
        task.showProgressDialog(R.string.ok);
        MaterialDialog dialog = Screens.dialog();
        task.execute();
        assertEquals(Thread.currentThread(), ranOn[0]);
        // Once the main looper has run, the failure has dismissed the dialog and cleared the
        // task's reference to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(task.progressDialog);
    }

    @Test
    public void anExceptionFromOnSuccessGoesToOnException() {
        Exception[] failure = new Exception[1];
        new MyRoboAsyncTask<String>(activity) {
            @Override
            public String call() {
                return "result";
            }

            @Override
            protected void onSuccess(String result) throws Exception {
                // The result "result" becomes the exception's message, so the check below proves
                // this very exception reached onException.
                throw new IOException(result);
            }

            @Override
            protected void onException(Exception e) {
                failure[0] = e;
            }
        }.execute();
        Screens.await(() -> failure[0] != null);
        assertEquals("result", failure[0].getMessage());
    }
}
