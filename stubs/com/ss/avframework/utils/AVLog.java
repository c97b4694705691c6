package com.ss.avframework.utils;

import android.util.Log;

/**
 * Stand-in for the streaming engine's logger (outside code that can't be had here): lines go
 * through the installed filter, which may print them with logToConsole.
 */
public class AVLog {
    private static volatile ILogFilter sLogFilter;

    public interface ILogFilter {
        void print(int level, String tag, String msg, Throwable throwable);
    }

    public static void setupLogIODevice(ILogFilter filter) {
        sLogFilter = filter;
    }

    public static void logToConsole(int level, String tag, String msg, Throwable throwable) {
        System.out.println(level + " " + tag + ": " + msg);
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }
    }

    public static void i(String tag, String msg) {
        ILogFilter filter = sLogFilter;
        if (filter != null) {
            filter.print(Log.INFO, tag, msg, null);
        }
    }
}
