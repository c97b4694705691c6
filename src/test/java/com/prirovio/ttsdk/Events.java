/*
 * Records callbacks as text lines, and keeps reports, uploads and frame data for the tests to
 * assert on. It also offers three static helpers: create sets Env before building an engine,
 * liveCore reads the engine's private LiveCore by reflection, and await polls a condition. Engine
 * threads write these fields while the test thread reads them.
 */
package com.prirovio.ttsdk;

import static org.junit.Assert.assertTrue;

import com.prirovio.common.Parameter;
import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.applog.IApplogObserver;
import com.prirovio.common.env.Env;
import com.ss.avframework.livestreamv2.core.LiveCore;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an app's listeners, processer and log client that print and record what they hear,
 * one line each, plus the app's way of creating the engine.
 */
class Events implements IAudioCapture.Listener, IVideoCapture.Listener, IPublisher.Listener,
        IVideoProcesser.Processer, IAppLogEngine {
    /**
     * Copy-on-write lists and volatile fields let the test thread read what callbacks add from
     * other threads.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    final List<Parameter> reports = new CopyOnWriteArrayList<>();
    final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    volatile int frames;
    volatile String frameSize;
    volatile int outputTexture;

    static ILiveEngine create(IAppLogEngine appLogClient) {
        // Env's fields are static, so each call overwrites what the previous test set.
        Env.init(RuntimeEnvironment.getApplication(), appLogClient);
        return new LiveEngineBuilder().setLicensePath("license.lic").create();
    }

    static LiveCore liveCore(ILiveEngine engine) throws Exception {
        // Depends on LiveEngine keeping a field named mLiveCore; a rename makes this throw
        // NoSuchFieldException.
        Field field = LiveEngine.class.getDeclaredField("mLiveCore");
        field.setAccessible(true);
        return (LiveCore) field.get(engine);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 polls 10 ms apart, about 3 s in all, then one final check so that a condition
        // never met fails the test.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private void hear(String line) {
        // Printed as well, so the example run shows each callback on the console.
        System.out.println(line);
        heard.add(line);
    }

    public void onAudioCaptureInfo(int what, long arg1, String arg2) { hear("audio info " + what + " " + arg1 + " " + arg2); }
    public void onAudioCaptureStart() { hear("audio start"); }
    public void onAudioCaptureStop() { hear("audio stop"); }
    public void onAudioCaptureError(int type, Exception ne) { hear("audio error " + type); }
    public void onVideoCaptureStart() { hear("video start"); }
    public void onVideoCaptureStop() { hear("video stop"); }
    public void onVideoCaptureError(int type, Exception ne) { hear("video error " + type); }
    public void onPublisherStarted() { hear("publisher started"); }
    public void onPublisherStop() { hear("publisher stop"); }
    public void onPublisherInfo(int what, int arg1, int arg2, String arg3) { hear("publisher info " + what + " " + arg1 + " " + arg2 + " " + arg3); }
    public void onPublisherError(int type, Exception ne) { hear("publisher error " + type); }

    public void onPublisherReport(Parameter report) {
        // A missing key prints as 0.
        System.out.println("report: encoder fps " + report.getInt(Constants.LiveReportConstants.VIDEO_ENCODE_FPS, 0)
                + ", transport fps " + report.getInt(Constants.LiveReportConstants.VIDEO_TRANS_FPS, 0)
                + ", transport bitrate " + report.getInt(Constants.LiveReportConstants.VIDEO_TRANS_BITRATE, 0));
        reports.add(report);
    }

    public boolean process(int inputTexture, Object inputInfo, int width, int height, int outputTexture, Object outputInfo, long timestampNs) {
        // Records the size and output texture of the latest frame and counts frames; returning
        // true reports every frame as processed.
        frameSize = width + "x" + height;
        frames++;
        this.outputTexture = outputTexture;
        return true;
    }

    /**
     * Keeps only the JSON; the event name is dropped.
     */
    public void onUpload(String event, JSONObject jsonObject) { uploads.add(jsonObject); }
    /**
     * The remaining methods are stubs that these tests don't use; the device and user IDs come
     * back as null.
     */
    public void addDataObserver(IApplogObserver observer) { }
    public String getDeviceID() { return null; }
    public String getUUID() { return null; }
    public void onPause() { }
    public Parameter getConfig() { return null; }
    public void onResume() { }
}
