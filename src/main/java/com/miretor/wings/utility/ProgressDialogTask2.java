/*
 * A progress-dialog task built on MyRoboAsyncTask, with an extra constructor that takes an
 * Executor. showProgressDialog closes any open dialog before it builds a cancelable indeterminate
 * one, and onSuccess and onException close it, the latter after sending the exception to
 * Crashlytics and printing it.
 */
package com.miretor.wings.utility;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Executor;

public abstract class ProgressDialogTask2<E> extends MyRoboAsyncTask<E> {

	protected MaterialDialog progressDialog;

  protected ProgressDialogTask2(Context context) {
      super(context);
  }

	@Override
	protected void onException(final Exception ex) {
		Crashlytics.logException(ex);
		ex.printStackTrace();
		dismissProgressDialog();
	}

	@Override
	protected void onSuccess(final E result) {
    dismissProgressDialog();
	}

	public void dismissProgressDialog() {
		// The dialog is dismissed and cleared only while it is showing; one the user has already
		// closed stays referenced until the next show.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected String getResourceString(final int resource) {
		return getContext().getString(resource);
	}

	protected void showProgressDialog(final int resource) {
		dismissProgressDialog();
		final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
		builder.content(resource).progress(true,
				0).progressIndeterminateStyle(false).cancelable(true);
		progressDialog = builder.show();
	}

    public ProgressDialogTask2(Context context, Executor executor) {
        super(context, executor);
    }

}
