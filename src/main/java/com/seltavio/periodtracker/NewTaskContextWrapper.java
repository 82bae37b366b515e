/*
 * Wraps the application context and adds FLAG_ACTIVITY_NEW_TASK to every non-null Intent before
 * delegating any startActivity or startActivities call. Android requires that flag when an
 * activity is started from a non-Activity context. The private helpers set the flag in place on
 * the caller's Intent objects, and each override then forwards to ContextWrapper.
 */
package com.seltavio.periodtracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * 启动Activity时确保带有{@link Intent#FLAG_ACTIVITY_NEW_TASK}。<br>
 */
@SuppressLint("NewApi")
public class NewTaskContextWrapper extends ContextWrapper {

    /**
     * Keeps only the application context, so the wrapper does not hold on to the context passed
     * in, such as an Activity.
     */
    public NewTaskContextWrapper(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * 如果没有{@link Intent#FLAG_ACTIVITY_NEW_TASK},则添加{@link Intent#FLAG_ACTIVITY_NEW_TASK}
     */
    private static void addNewTaskFlag(Intent intent) {
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * @see #addNewTaskFlag(Intent)
     */
    private static void addNewTaskFlags(Intent[] intents) {
        // A null array is skipped, and null entries inside it are skipped by addNewTaskFlag.
        if (intents != null) {
            for (final Intent i : intents) {
                addNewTaskFlag(i);
            }
        }
    }

    /**
     * @see ContextWrapper#startActivity(Intent)
     */
    @Override
    public void startActivity(Intent intent) {
        addNewTaskFlag(intent);
        super.startActivity(intent);
    }

    /**
     * @see ContextWrapper#startActivity(Intent, Bundle)
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        addNewTaskFlag(intent);

        // The Bundle overload is forwarded only on JELLY_BEAN or later, the level that introduced
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.startActivity(intent, options);
        }
    }

    /**
     * @see ContextWrapper#startActivities(Intent[])
     */
    @Override
    public void startActivities(Intent[] intents) {
        addNewTaskFlags(intents);

        // Forwarded only on HONEYCOMB or later, where startActivities exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.startActivities(intents);
        }
    }

    /**
     * @see ContextWrapper#startActivities(Intent[], Bundle)
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        addNewTaskFlags(intents);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.startActivities(intents, options);
        }
    }
}
