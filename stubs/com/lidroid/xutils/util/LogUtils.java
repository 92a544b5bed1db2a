/*
 * Stand-in for xUtils 2's LogUtils, which no registry serves: the one member the app calls.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String content) {
        // Always logs under the fixed tag LogUtils, unlike xUtils, which builds the tag from the
        // caller and can switch debug output off.
        Log.d("LogUtils", content);
    }
}
