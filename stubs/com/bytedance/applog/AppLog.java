package com.bytedance.applog;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics service's AppLog class, which DefaultAppLogMonitor finds by
 * reflection: it prints and keeps the events it is sent, and makes its own IDs.
 */
public class AppLog {
    private static final String sDid = UUID.randomUUID().toString();
    private static final String sUserUniqueID = UUID.randomUUID().toString();
    private static final List<JSONObject> sEvents = new CopyOnWriteArrayList<>();

    public static void onInternalEventV3(String event, JSONObject params, String appId, String secondAppId, String label) {
        System.out.println("AppLog " + event + " " + params);
        sEvents.add(params);
    }

    public static List<JSONObject> getEvents() {
        return sEvents;
    }

    public static String getDid() {
        return sDid;
    }

    public static String getUserUniqueID() {
        return sUserUniqueID;
    }
}
