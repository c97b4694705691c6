/*
 * Forwards log events to a logging class that is found at run time by reflection. The first upload
 * resolves that class and three of its methods into static fields that every instance shares. The
 * volatile class field is set last and serves as the readiness flag. Until the lookup succeeds,
 * events are dropped, and getDeviceID and getUUID return an empty string.
 */
package com.prirovio.live;

import com.prirovio.common.Parameter;
import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.applog.IApplogObserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Observer registration, pause, resume and config do nothing here, and getConfig returns null.
 */
@Deprecated
public class DefaultAppLogMonitor implements IAppLogEngine {
    /**
     * This field is non-null only after all three methods below have been resolved. It is volatile
     * so that other threads also see the methods written before it.
     */
    private static volatile Class sAppLogClass;
    private static Method sOnEvent;
    private static Method sGetUid;
    private static Method sGetDid;

    public void addDataObserver(IApplogObserver observer) {

    }

    /**
     * Class.forName never returns null, so this yields true only when the named class is absent
     * and the lookup throws ClassNotFoundException.
     */
    public static boolean isValid() {
        try {
            return Class.forName("com.prirovio.applog.AppLogEngine") == null;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /**
     * Looks up the class and its methods once, on the first event, using double-checked locking.
     * The class is published last, so a thread that sees it also sees the methods. If the lookup
     * fails, the class stays null and the lookup is retried on the next event.
     */
    private void onLogMonitor(String event, JSONObject jsonObject) {
        if (sAppLogClass == null) {
            synchronized (DefaultAppLogMonitor.class) {
                if (sAppLogClass == null) {
                    try {
                        Class appLogClass = Class.forName("com.bytedance.applog.AppLog");
                        sOnEvent = appLogClass.getDeclaredMethod("onInternalEventV3", String.class,
                                JSONObject.class, String.class, String.class, String.class);
                        sGetDid = appLogClass.getDeclaredMethod("getDid");
                        sGetUid = appLogClass.getDeclaredMethod("getUserUniqueID");
                        sOnEvent.setAccessible(true);
                        sGetDid.setAccessible(true);
                        sGetUid.setAccessible(true);
                        sAppLogClass = appLogClass;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (sAppLogClass != null && sOnEvent != null) {
            try {
                // The key is written into the caller's own JSONObject, so the caller sees it
                // afterward. A null object or a failing invoke is caught below and printed, and
                // the event is then dropped.
                jsonObject.put("second_appid", "YOUR_APP_ID");
                sOnEvent.invoke(sAppLogClass, event, jsonObject, "YOUR_APP_ID", "YOUR_APP_ID", event);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpload(String event, JSONObject jsonObject) {
        onLogMonitor(event, jsonObject);
    }

    /**
     * The lookup happens only in onLogMonitor, so before the first uploaded event this returns an
     * empty string. A failed invocation also yields an empty string.
     */
    public String getDeviceID() {
        if (sAppLogClass != null && sGetDid != null) {
            try {
                return (String) sGetDid.invoke(sAppLogClass);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getUUID() {
        if (sAppLogClass != null && sGetUid != null) {
            try {
                return (String) sGetUid.invoke(sAppLogClass);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public void onPause() {

    }

    public Parameter getConfig() {
        return null;
    }

    public void onResume() {

    }
}
