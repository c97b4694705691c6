package com.prirovio.ttsdk;

import com.prirovio.common.env.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * An app's part: captures audio and video, publishes to -Durl (default rtmp://localhost/live/demo)
 * and prints what the listeners hear. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEngineExample {

    @Test
    public void run() throws InterruptedException {
        Events listener = new Events();
        Env.init(RuntimeEnvironment.getApplication(), null);
        ILiveEngine engine = new LiveEngineBuilder().setLicensePath("license.lic").create();
        engine.getAudioCapture().setListener(listener);
        engine.getVideoCapture().setListener(listener);
        engine.getPublisher().setListener(listener);
        engine.getPublisher().getParameter().setInt(Constants.PublisherConstans.KEY_VIDEO_PROFILE,
                Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_HIGH);

        engine.getAudioCapture().startAudioCapture();
        engine.getVideoCapture().startVideoCapture();
        engine.getPublisher().startPublish(System.getProperty("url", "rtmp://localhost/live/demo"));
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            // Moves Robolectric's clock, so the engine's once-a-second report runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        engine.getPublisher().stopPublish();
        engine.getVideoCapture().stopVideoCapture();
        engine.getAudioCapture().stopAudioCapture();
        engine.release();
    }
}
