package com.prirovio.common.env;

import android.content.Context;

import com.prirovio.common.applog.IAppLogEngine;

/**
 * What the app hands the SDK before LiveEngineBuilder.create(): its application Context and,
 * optionally, its own log client (null leaves the default one).
 */
public class Env {
    private static Context sApplicationContext;
    private static IAppLogEngine sAppLogClient;

    public static void init(Context applicationContext, IAppLogEngine appLogClient) {
        sApplicationContext = applicationContext;
        sAppLogClient = appLogClient;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static IAppLogEngine getAppLogClient() {
        return sAppLogClient;
    }
}
