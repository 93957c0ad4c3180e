package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.wrappers.Wrappers;

public class b_2
{
    public static boolean a()
    {
        return false;
    }

    /**
     * True only when the named package is installed and marked stopped. A failed precondition or
     * an unknown package gives false rather than an exception.
     */
    @TargetApi(12)
    public static boolean a(Context context, String s)
    {
        if (!PlatformVersion.isAtLeastHoneycombMR1() || "com.google.android.gms".equals(s) && a())
            return false;
        try
        {
            boolean flag;
            // 0x200000 is ApplicationInfo.FLAG_STOPPED
            if ((Wrappers.packageManager(context).getApplicationInfo(s, 0).flags & 0x200000) != 0)
                flag = true;
            else
                flag = false;
            return flag;
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            return false;
        }
    }
}
