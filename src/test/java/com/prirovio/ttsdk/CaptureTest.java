/*
 * Robolectric tests that drive the engine's audio capture, video capture and video effect through
 * the public interfaces. Afterwards they check LiveCore's builder, which is reached by reflection,
 * and the lines that the Events helper recorded. Each test gets a new engine whose log client is
 * that same Events object, and the engine is released after the test.
 */
package com.prirovio.ttsdk;

import static com.prirovio.ttsdk.Constants.AudioCaptureConstans.*;
import static com.prirovio.ttsdk.Constants.AudioCaptureConstans.AudioCaptureDevice.*;
import static com.prirovio.ttsdk.Constants.VideoCaptuerConstans.*;
import static com.prirovio.ttsdk.Constants.VideoCaptuerConstans.VideoCaptureDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirovio.common.Parameter;
import com.ss.avframework.livestreamv2.core.LiveCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Audio capture, video capture and the video effect.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private final Events events = new Events();
    private final ILiveEngine engine = Events.create(events);

    @After
    public void release() {
        engine.release();
    }

    @Test
    public void audioCaptureAppliesItsParameterAtStartAndTellsTheListener() throws Exception {
        IAudioCapture audio = engine.getAudioCapture();
        audio.setListener(events);
        Parameter parameter = audio.getParameter();
        parameter.setInt(KEY_AUDIO_CAPTURE_DEVICE, AUDIO_CAPTURE_OPENSL);
        parameter.setInt(KEY_AUDIO_CAPTURE_SAMPLE, 48000);
        parameter.setInt(KEY_AUDIO_CAPTURE_CHANNEL, 1);
        audio.startAudioCapture();
        audio.setMute(true);
        assertTrue(audio.isMute());
        ((LiveEngine) engine).onInfo(17, 0, 0);
        audio.stopAudioCapture();

        LiveCore.Builder builder = Events.liveCore(engine).getBuilder();
        // The SDK's OpenSL choice is written into the builder as LiveCore device 2.
        assertEquals(2, builder.getAudioCaptureDevice());
        assertEquals(48000, builder.getAudioCaptureSampleHZ());
        assertEquals(1, builder.getAudioCaptureChannel());
        assertEquals(Arrays.asList("audio start", "audio info 1 1 null", "audio stop"), events.heard);
    }

    @Test
    public void audioDeviceMapsToLiveCoreAndReadsBack() throws Exception {
        // Only OpenSL maps to LiveCore 2. Every other SDK device here becomes 1, and a new
        // AudioCapturer built on that builder reads 1 back as AUDIORECORD, so NONE and AAUDIO
        // don't survive the round trip.
        int[][] cases = {
                // SDK device, LiveCore device, read back
                {AUDIO_CAPTURE_OPENSL, 2, AUDIO_CAPTURE_OPENSL},
                {AUDIO_CAPTURE_NONE, 1, AUDIO_CAPTURE_AUDIORECORD},
                {AUDIO_CAPTURE_AAUDIO, 1, AUDIO_CAPTURE_AUDIORECORD},
                {AUDIO_CAPTURE_AUDIORECORD, 1, AUDIO_CAPTURE_AUDIORECORD},
        };
        LiveCore liveCore = Events.liveCore(engine);
        for (int[] c : cases) {
            engine.getAudioCapture().getParameter().setInt(KEY_AUDIO_CAPTURE_DEVICE, c[0]);
            engine.getAudioCapture().startAudioCapture();
            assertEquals(c[1], liveCore.getBuilder().getAudioCaptureDevice());
            // A fresh capturer is needed because fillParameter runs only in the constructor; the
            // engine's own capturer still holds the value set above.
            assertEquals(c[2], new AudioCapturer(liveCore).getParameter().getInt(KEY_AUDIO_CAPTURE_DEVICE, -1));
        }
    }

    @Test
    public void videoCaptureAppliesItsParameterAtStartAndTellsTheListener() throws Exception {
        IVideoCapture video = engine.getVideoCapture();
        video.setListener(events);
        engine.getVideoEffect().setEnable(true);
        engine.getVideoEffect().setProcessor(events);
        Parameter parameter = video.getParameter();
        parameter.setInt(KEY_VIDEO_CAPTURE_DEVICE, VIDEO_CAPTURE_CAMERA_BACK);
        parameter.setInt(KEY_VIDEO_CAPTURE_WIDTH, 320);
        parameter.setInt(KEY_VIDEO_CAPTURE_HEIGHT, 240);
        parameter.setInt(KEY_VIDEO_CAPTURE_FPS, 30);
        video.startVideoCapture();
        // Frames reach events.process only because the effect was enabled, with events as its
        // processer, before the start.
        Events.await(() -> events.frames > 0);
        video.stopVideoCapture();

        assertEquals("320x240", events.frameSize);
        LiveCore.Builder builder = Events.liveCore(engine).getBuilder();
        assertEquals(VIDEO_CAPTURE_CAMERA_BACK, builder.getVideoCaptureDevice());
        assertEquals(30, builder.getVideoCaptureFps());
        assertEquals(Arrays.asList("video start", "video stop"), events.heard);
    }

    @Test
    public void videoEffectPassesCapturedFramesOnlyWhileEnabled() throws Exception {
        IVideoProcesser effect = engine.getVideoEffect();
        effect.setProcessor(events);
        engine.getVideoCapture().startVideoCapture();
        // With the effect disabled, no frame may reach the processer in this time.
        Thread.sleep(200);
        assertEquals(0, events.frames);
        effect.setEnable(true);
        Events.await(() -> events.frames > 0);
        // No capture size was set, so this is the size the builder gives by default.
        assertEquals("720x1280", events.frameSize);
    }

    @Test
    public void processReturnsZeroOnlyWhenEnabledWithAProcesserThatSucceeds() {
        VideoProcesser processer = new VideoProcesser();
        processer.setProcessor(events);
        // While disabled the result is -1 even though a processer is set, and the processer is not
        // called.
        assertEquals(-1, processer.process(1, 16, 16, 2, 0, null, 0, false));
        processer.setEnable(true);
        assertEquals(0, processer.process(1, 16, 16, 2, 0, null, 0, false));
        // This is the seven-argument overload; its 3 reaches the processer as outputTexture.
        assertEquals(0, processer.process(1, 16, 16, 3, 90, 0, false));
        assertEquals(3, events.outputTexture);
        processer.release();
        assertEquals(-1, processer.process(1, 16, 16, 2, 0, null, 0, false));
        // Only the two calls made while enabled reached the processer.
        assertEquals(2, events.frames);
    }

    @Test
    public void captureThatCannotStartIsHeardAsErrorOne() {
        engine.getVideoCapture().setListener(events);
        engine.getAudioCapture().setListener(events);
        // No video device and a sample rate of 0 are settings that capture can't start with; each
        // is expected as a type-1 error, in the order of the starts.
        engine.getVideoCapture().getParameter().setInt(KEY_VIDEO_CAPTURE_DEVICE, VIDEO_CAPTURE_NONE);
        engine.getAudioCapture().getParameter().setInt(KEY_AUDIO_CAPTURE_SAMPLE, 0);
        engine.getVideoCapture().startVideoCapture();
        engine.getAudioCapture().startAudioCapture();
        assertEquals(Arrays.asList("video error 1", "audio error 1"), events.heard);
    }
}
