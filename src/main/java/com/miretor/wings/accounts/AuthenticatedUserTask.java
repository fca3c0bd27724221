/*
 * An abstract MyRoboAsyncTask that adds no behaviour of its own, so subclasses still supply call()
 * and the callbacks.
 */
package com.miretor.wings.accounts;

import android.content.Context;

import com.miretor.wings.utility.MyRoboAsyncTask;

public abstract class AuthenticatedUserTask<E> extends MyRoboAsyncTask<E> {

    protected AuthenticatedUserTask(Context context) {
        super(context);
    }
}
