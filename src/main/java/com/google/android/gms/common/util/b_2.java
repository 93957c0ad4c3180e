/*
 * Reports whether an installed package is stopped by reading FLAG_STOPPED from its
 * ApplicationInfo. It answers false below Honeycomb MR1 and when the package cannot be found.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.wrappers.Wrappers;

public class b_2
{
    public static boolean isPackageSide()
    {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static boolean isPackageStopped(Context context, String packageName)
    {
        // isPackageSide() returns false, so the package-name test never causes an early return
        // here.
        if (!PlatformVersion.isAtLeastHoneycombMR1() || "com.google.android.gms".equals(packageName) && isPackageSide())
            return false;
        try
        {
            return (Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
