/*
 * Decides whether the caller runs in the app's main process by finding the running process whose
 * pid matches this one and checking that its name equals the package name.
 */
package com.mivira.pujiang.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class PackageUtil {

    private static final String TAG = PackageUtil.class.getSimpleName();

    /**
     * Returns false for a null context, or when no running process entry matches both the pid and
     * the package name.
     */
    public static boolean isMainProcess(Context context) {
        boolean result = false;
        if (context != null) {
            int currentPid = android.os.Process.myPid();
            String currentPackageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : am.getRunningAppProcesses()) {
                if (appProcessInfo.pid == currentPid && TextUtils.equals(currentPackageName, appProcessInfo.processName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
