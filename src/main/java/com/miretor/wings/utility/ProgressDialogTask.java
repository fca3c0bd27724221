/*
 * Subclasses call showProgressDialog with a string resource; it closes any dialog still held and
 * then builds an indeterminate MaterialDialog, which the task's end callbacks close. cancelable is
 * read only when that dialog is built, so setCancelable must be called before showProgressDialog
 * to take effect.
 */
package com.miretor.wings.utility;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.miretor.wings.accounts.AuthenticatedUserTask;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shows a progress dialog and dismisses it on success and on failure. Exceptions are also logged to
 * Crashlytics.
 */
public abstract class ProgressDialogTask<E> extends AuthenticatedUserTask<E> {

    protected MaterialDialog progressDialog;
    protected boolean cancelable = true;

    protected ProgressDialogTask(final Context context) {
        super(context);
    }

    @Override
    protected void onException(final Exception ex) {
        Crashlytics.logException(ex);
        ex.printStackTrace();
        dismissProgressDialog();
    }


    @Override
    protected void onSuccess(final E result) throws Exception {
        dismissProgressDialog();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second dismiss call do nothing.
            progressDialog = null;
        }
    }

    protected String getResourceString(final int resource) {
        return getContext().getString(resource);
    }

    protected void showProgressDialog(final int resource) {
        dismissProgressDialog();
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        // progress(true, 0) asks for an indeterminate spinner, so no maximum is needed.
        builder.content(resource).progress(true,
                0).progressIndeterminateStyle(false).cancelable(cancelable);
        progressDialog = builder.show();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
