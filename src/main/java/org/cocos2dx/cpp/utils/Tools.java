package org.cocos2dx.cpp.utils;

import android.os.Build;
import android.util.Log;

public class Tools
{
    private static boolean _isTestMode;

    public static void LogError(String tag, String message)
    {
        if (_isTestMode) Log.e(tag, message);
    }

    public static void LogInfo(String tag, String message)
    {
        if (_isTestMode) Log.i(tag, message);
    }

    public static boolean getIsTestMode()
    {
        return _isTestMode;
    }

    public static boolean isExcludeDevice() {
        try {
            String device = Build.DEVICE.toLowerCase();

            if (device.equalsIgnoreCase("HWDRA-MG"))
                return true;
            else if (device.equalsIgnoreCase("P731F30"))
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void print(String s)
    {
        if (_isTestMode) Log.e("QQQ => ", s);
    }

    public static void setIsTestMode(boolean v)
    {
        _isTestMode = v;
    }
}
