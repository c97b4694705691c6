package com.prirovio.ttsdk;

import static com.prirovio.ttsdk.Constants.LiveReportConstants.*;
import static com.prirovio.ttsdk.Constants.PublisherConstans.*;
import static com.prirovio.ttsdk.Constants.PublisherConstans.VideoProfile.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirovio.common.Parameter;
import com.ss.avframework.livestreamv2.LiveStreamReport;
import com.ss.avframework.livestreamv2.core.LiveCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Publishing and recording.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherTest {
    private final Events events = new Events();
    private final ILiveEngine engine = Events.create(events);

    @After
    public void release() {
        engine.release();
    }

    @Test
    public void publishesWithItsParameterAndReportsEachSecond() throws Exception {
        IPublisher publisher = engine.getPublisher();
        publisher.setListener(events);
        Parameter parameter = publisher.getParameter();
        parameter.setInt(KEY_VIDEO_ENCODE_WIDTH, 720);
        parameter.setInt(KEY_VIDEO_ENCODE_HEIGHT, 1280);
        parameter.setInt(KEY_VIDEO_FPS, 25);
        parameter.setInt(KEY_VIDEO_INIT_BITRATE, 1000000);
        parameter.setInt(KEY_AUDIO_BITRATE, 64000);
        parameter.setInt(KEY_VIDEO_PROFILE, VIDEO_PROFILE_HIGH);
        engine.getVideoCapture().startVideoCapture();
        publisher.startPublish("rtmp://localhost/live/test");

        LiveCore.Builder builder = Events.liveCore(engine).getBuilder();
        // The parameters reach the LiveCore builder by the time publishing starts, and
        // VIDEO_PROFILE_HIGH lands there as profile 2.
        assertEquals(25, builder.getVideoFps());
        assertEquals(2, builder.getVideoProfile());
        Thread.sleep(200);
        int before = events.reports.size();
        // Advancing the main looper clock by one second lets the report due each second run, and
        // await then waits for it to appear in events.reports.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Events.await(() -> events.reports.size() > before);
        Parameter report = events.reports.get(events.reports.size() - 1);
        assertTrue(report.getInt(VIDEO_ENCODE_FPS, 0) > 0);
        assertTrue(report.getInt(VIDEO_TRANS_FPS, 0) > 0);
        assertEquals(1064000, report.getInt(VIDEO_TRANS_BITRATE, 0));
        publisher.stopPublish();
        publisher.startPublish("http://localhost/live/test");

        // The info entry is the format change LiveCore sends at start with profile 2, which the
        // SDK maps to 3.
        assertEquals(Arrays.asList("publisher started", "publisher info 4 3 0 null", "publisher stop", "publisher error 3"), events.heard);
    }

    @Test
    public void reportCopiesEachValueUnderItsKey() throws Exception {
        LiveStreamReport liveStreamReport = new LiveStreamReport();
        liveStreamReport.videoEncodeFps = 24;
        liveStreamReport.videoTransFps = 23;
        liveStreamReport.transportBitrate = 900000;
        Publisher publisher = new Publisher(Events.liveCore(engine));
        publisher.setListener(events);
        // pushReport delivers the report synchronously, so the first report can be read at once,
        // and transportBitrate lands under VIDEO_TRANS_BITRATE.
        publisher.pushReport(liveStreamReport);
        Parameter report = events.reports.get(0);
        assertEquals(24, report.getInt(VIDEO_ENCODE_FPS, 0));
        assertEquals(23, report.getInt(VIDEO_TRANS_FPS, 0));
        assertEquals(900000, report.getInt(VIDEO_TRANS_BITRATE, 0));
    }

    @Test
    public void formatChangeMapsLiveCoreProfilesToTheSdk() {
        engine.getPublisher().setListener(events);
        LiveEngine liveEngine = (LiveEngine) engine;
        // Type 16 is a format change and is heard as info type 4. With arg1 5, the profile in arg2
        // maps 1 to 1, 2 to 3, 5 to 2 and 4 to 4. With arg1 2 the result is 4, and with arg1 4 it
        // is 1, whatever arg2 holds.
        liveEngine.onInfo(16, 5, 1);
        liveEngine.onInfo(16, 5, 2);
        liveEngine.onInfo(16, 5, 5);
        liveEngine.onInfo(16, 5, 4);
        liveEngine.onInfo(16, 2, 9);
        liveEngine.onInfo(16, 4, 9);
        assertEquals(Arrays.asList("publisher info 4 1 0 null", "publisher info 4 3 0 null", "publisher info 4 2 0 null",
                "publisher info 4 4 0 null", "publisher info 4 4 0 null", "publisher info 4 1 0 null"), events.heard);
    }

    @Test
    public void infoAndErrorTypesReachThePublisherAsMapped() {
        engine.getPublisher().setListener(events);
        LiveEngine liveEngine = (LiveEngine) engine;
        // Info type 13 arrives as type 5 with its arguments dropped, while 15 arrives as type 1
        // and keeps them. Error types 5 and 6 become 1 and 2.
        liveEngine.onInfo(13, 7, 8);
        liveEngine.onInfo(15, 7, 8);
        liveEngine.onError(5, 99, new Exception());
        liveEngine.onError(6, 99, new Exception());
        assertEquals(Arrays.asList("publisher info 5 0 0 null", "publisher info 1 7 8 null", "publisher error 1", "publisher error 2"), events.heard);
    }

    @Test
    public void recordsToTheGivenPathAndStops() throws Exception {
        LiveCore.RecorderManager recorderMgr = Events.liveCore(engine).getRecorderMgr();
        // The recorder passes the path unchanged to LiveCore's RecorderManager, which here keeps
        // only the path and a recording flag.
        engine.getRecord().startRecord("/sdcard/live.mp4");
        assertEquals("/sdcard/live.mp4", recorderMgr.getPath());
        assertTrue(recorderMgr.isRecording());
        engine.getRecord().stopRecord();
        assertFalse(recorderMgr.isRecording());
    }
}
