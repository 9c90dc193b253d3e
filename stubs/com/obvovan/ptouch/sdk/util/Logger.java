package com.obvovan.ptouch.sdk.util;

import android.util.Log;

/**
 * Stand-in for the printer maker's SDK class util.Logger: writes to the Android log.
 */
public class Logger {

    public static void f_d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
