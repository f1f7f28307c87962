/*
 * Application base that stores itself in a static field on creation, then sets a per-process
 * WebView data directory, registers the activity tracker and starts MMKV before passing the
 * process id and name to the onProcessCreate hook. Static helpers resolve the Application even
 * before that field is set, and look up process names in the running process list.
 */
package com.android.support;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.AppGlobals;
import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import com.android.support.activity.ActivityStack;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SupportApplication extends Application {
    private static Application application;

    /**
     * Returns the stored instance, or fills it from AppGlobals and then from ActivityThread; each
     * lookup's exception is printed and swallowed, so the result is null if both fail.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                application = AppGlobals.getInitialApplication();
            } catch (Exception e) {
                //可忽略
                e.printStackTrace();
            }
            //再次判断
            if (application == null) {
                try {
                    application = ActivityThread.currentActivityThread().getApplication();
                } catch (Exception e) {
                    //异常捕获
                    e.printStackTrace();
                }
            }
        }
        return application;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must run before initWebView, which reads this field to get the package name.
        SupportApplication.application = this;
        initWebView();
        ActivityStack.initialize(this);
        MMKV.initialize(application);
        int pid = Process.myPid();
        String processName = getProcessName(pid);
        // Runs last, after WebView, ActivityStack and MMKV are set up; onCreate is final, so
        // subclasses add their startup here.
        onProcessCreate(pid, processName);
    }

    public void onProcessCreate(int pid, String processName) {

    }

    //初始化webView
    public static void initWebView() {
        // Since Android P, processes can't share a WebView data directory, so every process except
        // the main one uses its own name as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getCurrentProcessName();
                if (!processName.equals(SupportApplication.application.getPackageName())) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getCurrentProcessName() {
        return getProcessName(Process.myPid());
    }


    public static boolean isMainProcess(String processName) {
        return getApplication().getPackageName().equals(processName);
    }

    public static String getProcessName(int pid) {
        Application application = getApplication();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        // An empty string means no running process had this pid or the list was null.
        return "";
    }
}
