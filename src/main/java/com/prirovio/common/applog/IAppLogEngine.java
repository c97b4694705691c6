package com.prirovio.common.applog;

import com.prirovio.common.Parameter;

import org.json.JSONObject;

/**
 * The app's log client. LiveEngine hands it the engine's log events through onUpload.
 */
public interface IAppLogEngine {

    public void onUpload(String event, JSONObject jsonObject);

    public void addDataObserver(IApplogObserver observer);

    public String getDeviceID();

    public String getUUID();

    public void onPause();

    public Parameter getConfig();

    public void onResume();
}
