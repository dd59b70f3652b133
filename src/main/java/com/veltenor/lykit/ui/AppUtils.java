/*
 * Static helpers that ask the system about the running app. isAppInForeground picks a source based
 * on the platform version: above KITKAT_WATCH it uses the running-process list, and otherwise it
 * uses the top task. It then compares each returned package with this app's package name.
 * isIntentResolvable reports whether any activity can handle an intent.
 */
package com.veltenor.lykit.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veltenor.lykit.util.ArrayUtils;
import com.veltenor.lykit.util.ObjectUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
	
	public static String getPackageName(Context context) {
		// A null context gives an empty string instead of throwing.
		return context != null ? context.getPackageName() : "";
	}
	
	public static boolean isIntentResolvable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, so the
        // result matches what startActivity could launch.
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    public static String[] getTopPackages(final ActivityManager am) {
        // Asks for one task and reads the package of its top activity, so the result holds one
        // entry.
        final List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        final String packageName = info.get(0).topActivity.getPackageName();
        return new String[]{packageName};
    }

public static boolean isAppInForeground(final Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        String[] packages;
        // The branch separates API 20 and lower, which use getTopPackages, from newer versions,
        // which use getForegroundPackages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            packages = getForegroundPackages(am);
        } else {
            packages = getTopPackages(am);
        }

        // No foreground packages means the app is treated as not in the foreground.
        if (ArrayUtils.isEmpty(packages)) {
            return false;
        }

        for (String packageName : packages) {
            if (ObjectUtils.isEqual(packageName, getPackageName(context))) {
                return true;
            }
        }
        return false;
    }

    public static String[] getForegroundPackages(final ActivityManager am) {
        Set<String> set = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            // Only processes at foreground importance count; each process can list several
            // packages.
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // The set removes duplicates when the same package runs in more than one
                // foreground process.
                set.addAll(Arrays.asList(aInfo.pkgList));
            }
        }
        return set.toArray(new String[set.size()]);
    }
}
