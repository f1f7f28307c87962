/*
 * Tracks activities through lifecycle callbacks that take effect only after initialize registers
 * them with the Application. A stack holds every created, not yet destroyed activity, with the
 * most recently created on top. A counter of started activities drives foreground and background
 * events to a single replaceable listener, and the last resumed activity is kept as the visible
 * one. All state is static and shared across the process.
 */
package com.android.support.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("StaticFieldLeak")
public final class ActivityStack {
    private static final String TAG = "ActivityStack";
    private static int mStartCount;
    private static Activity mVisibleActivity;
    @NotNull
    public static final ActivityStack INSTANCE = new ActivityStack();
    @NotNull
    private static final Stack<Activity> mActivityStack = new Stack<>();
    @Nullable
    private static OnAppStateChangedListener mOnAppStateChangedListener;
    @NotNull
    private static final Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
            // search returns -1 when the activity is absent; removing it first keeps each activity
            // in the stack once, moved to the top.
            if (mActivityStack.search(activity) != -1) {
                mActivityStack.remove(activity);
            }

            mActivityStack.push(activity);
        }

        public void onActivityStarted(@NotNull Activity activity) {
            // Only the step from 0 to 1 reports foreground. Opening B from A goes started A (1),
            // started B (2), stopped A (1), so no background event fires between screens.
            ++mStartCount;
            if (mStartCount == 1) {
                ActivityStack.OnAppStateChangedListener l = mOnAppStateChangedListener;
                if (l != null) {
                    l.onForeground();
                }
            }
        }

        public void onActivityResumed(@NotNull Activity activity) {
            mVisibleActivity = activity;
        }

        public void onActivityPaused(@NotNull Activity activity) {
        }

        public void onActivityStopped(@NotNull Activity activity) {
            --mStartCount;
            // Reaching 0 means no activity is started: report background and clear the visible
            // activity, which pausing alone leaves set.
            if (mStartCount == 0) {
                ActivityStack.OnAppStateChangedListener l = mOnAppStateChangedListener;
                if (l != null) {
                    l.onBackground();
                }

                mVisibleActivity = null;
            }
        }

        public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        }

        public void onActivityDestroyed(@NotNull Activity activity) {
            if (mActivityStack.search(activity) != -1) {
                mActivityStack.remove(activity);
            }

        }
    };

    private ActivityStack() {
    }

    @NotNull
    public static final Stack<Activity> getActivityStack() {
        // Returns the live stack, so edits by callers change what is tracked.
        return mActivityStack;
    }

    @Nullable
    public static final Activity getVisibleActivity() {
        return mVisibleActivity;
    }

    public static final void initialize(@NotNull Application application) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public static final boolean isForeground() {
        return mStartCount > 0;
    }

    public static final void setAppStateChangedListener(@NotNull OnAppStateChangedListener listener) {
        mOnAppStateChangedListener = listener;
    }

    public abstract static class OnAppStateChangedListener {
        public void onForeground() {
        }

        public void onBackground() {
        }
    }
}
