/*
 * Robolectric tests of the engine's lifecycle and of where its log events go. The first checks
 * that pause stops frames, resume restarts them, and release stops them and ends the report
 * thread. The other two start a publish and check the event that reaches the app's client or, when
 * there is none, reaches AppLog through the default monitor.
 */
package com.prirovio.ttsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.prirovio.live.DefaultAppLogMonitor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * The engine and its log events.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEngineTest {
    private final Events events = new Events();

    @Test
    public void engineHandsOutItsPartsPausesResumesAndReleases() throws Exception {
        ILiveEngine engine = Events.create(null);
        assertNotNull(engine.getPublisher());
        assertNotNull(engine.getRecord());
        assertNotNull(engine.getAudioCapture());
        engine.getVideoEffect().setEnable(true);
        engine.getVideoEffect().setProcessor(events);
        engine.getVideoCapture().startVideoCapture();
        Events.await(() -> events.frames > 0);

        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Swapped out only around pause, and restored before the assert so a failure is still
        // printed.
        System.setOut(new PrintStream(console, true));
        engine.pause();
        System.setOut(out);
        assertTrue(console.toString().contains("LiveCore: pause"));
        Thread.sleep(150);
        // Two samples taken 150 ms apart must match while paused.
        int paused = events.frames;
        Thread.sleep(150);
        assertEquals(paused, events.frames);
        engine.resume();
        Events.await(() -> events.frames > paused);

        engine.release();
        // Every test releases its engine, so no report thread may stay.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ReportTaskThread")) {
                // Waits up to 3 s for each thread with that name before requiring it to be dead.
                thread.join(3000);
                assertFalse(thread.isAlive());
            }
        }
        Thread.sleep(150);
        int released = events.frames;
        Thread.sleep(150);
        assertEquals(released, events.frames);
    }

    @Test
    public void logEventsReachTheAppClientWithModuleId() throws Exception {
        ILiveEngine engine = Events.create(events);
        engine.getPublisher().startPublish("rtmp://localhost/live/test");
        engine.release();

        // The first upload is expected to be the publish event, with module id 2 added for the
        // app's client.
        JSONObject event = events.uploads.get(0);
        assertEquals(2, event.getInt("module_id"));
        assertEquals("rtmp://localhost/live/test", event.getString("url"));
    }

    @Test
    public void withoutAppClientLogEventsReachAppLogThroughTheDefaultMonitor() throws Exception {
        ILiveEngine engine = Events.create(null);
        engine.getPublisher().startPublish("rtmp://localhost/live/default");
        engine.release();

        List<JSONObject> sent = AppLog.getEvents();
        // The last event sent to AppLog is taken as this publish.
        JSONObject event = sent.get(sent.size() - 1);
        assertEquals("rtmp://localhost/live/default", event.getString("url"));
        assertEquals("YOUR_APP_ID", event.getString("second_appid"));
        // Unlike on the app-client path, this event carries second_appid and no module_id.
        assertFalse(event.has("module_id"));
        DefaultAppLogMonitor monitor = new DefaultAppLogMonitor();
        // The default monitor reports AppLog's device and user IDs.
        assertEquals(AppLog.getDid(), monitor.getDeviceID());
        assertEquals(AppLog.getUserUniqueID(), monitor.getUUID());
    }
}
