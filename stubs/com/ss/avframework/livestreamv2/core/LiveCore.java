/*
 * Keeps the settings in Builder along with the listeners, and checks each start against those
 * settings. The SDK's reports come from a frame counter that a capture thread raises at the
 * capture fps, and getLiveStreamInfo reads that counter and resets it to zero.
 */
package com.ss.avframework.livestreamv2.core;

import android.content.Context;

import com.ss.avframework.effect.IVideoEffectProcessor;
import com.ss.avframework.livestreamv2.ILiveStream;
import com.ss.avframework.livestreamv2.LiveStreamReport;
import com.ss.avframework.utils.AVLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for LiveCore, the streaming engine that the real SDK ships (outside code that can't be
 * had here). It captures, encodes and sends nothing: video capture makes blank frames at the set
 * fps and hands them to the effect processor, publishing only checks the URL, and each step is
 * reported to the listeners, to AVLog and to the log monitor as the engine would.
 */
public class LiveCore {
    private static final String TAG = "LiveCore";

    private final Builder mBuilder;
    private final VideoFilterManager mVideoFilterMgr = new VideoFilterManager();
    private final RecorderManager mRecorderMgr = new RecorderManager();
    private ILiveStream.ILiveStreamInfoListener mInfoListener;
    private ILiveStream.ILiveStreamErrorListener mErrorListener;
    private volatile boolean mAudioMute;
    private volatile boolean mPublishing;
    private String mUrl;
    // True from a started video capture to its stop, across pause and resume.
    private boolean mVideoCapturing;
    private Thread mVideoThread;
    // Frames made since the last stream report.
    private volatile int mFrames;

    LiveCore(Builder builder) {
        mBuilder = builder;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public void setInfoListener(ILiveStream.ILiveStreamInfoListener listener) {
        mInfoListener = listener;
    }

    public void setErrorListener(ILiveStream.ILiveStreamErrorListener listener) {
        mErrorListener = listener;
    }

    public VideoFilterManager getVideoFilterMgr() {
        return mVideoFilterMgr;
    }

    public RecorderManager getRecorderMgr() {
        return mRecorderMgr;
    }

    public void startAudioCapture() {
        Builder b = mBuilder;
        if (b.mAudioCaptureDevice <= 0 || b.mAudioCaptureSampleHZ <= 0 || b.mAudioCaptureChannel <= 0) {
            error(3, "can't start audio capture");
            return;
        }
        AVLog.i(TAG, "audio capture started: " + b.mAudioCaptureSampleHZ + " Hz, " + b.mAudioCaptureChannel + " channels");
        info(8, 0, 0);
    }

    public void stopAudioCapture() {
        AVLog.i(TAG, "audio capture stopped");
        info(9, 0, 0);
    }

    public void setAudioMute(boolean mute) {
        mAudioMute = mute;
    }

    public boolean audioMute() {
        return mAudioMute;
    }

    public synchronized void startVideoCapture() {
        Builder b = mBuilder;
        if (b.mVideoCaptureDevice <= 0 || b.mVideoCaptureWidth <= 0 || b.mVideoCaptureHeight <= 0 || b.mVideoCaptureFps <= 0) {
            error(2, "can't start video capture");
            return;
        }
        AVLog.i(TAG, "video capture started: " + b.mVideoCaptureWidth + "x" + b.mVideoCaptureHeight + " at " + b.mVideoCaptureFps + " fps");
        mVideoCapturing = true;
        startFrames();
        info(5, 0, 0);
    }

    public synchronized void stopVideoCapture() {
        mVideoCapturing = false;
        stopFrames();
        AVLog.i(TAG, "video capture stopped");
        info(6, 0, 0);
    }

    // Makes frames at the set fps on a thread of its own, each handed to the effect processor
    // while the video filter is enabled.
    private void startFrames() {
        stopFrames();
        final int width = mBuilder.mVideoCaptureWidth;
        final int height = mBuilder.mVideoCaptureHeight;
        final long interval = 1000 / mBuilder.mVideoCaptureFps;
        final IVideoEffectProcessor processor = mBuilder.mVideoEffectProcessor;
        mVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    if (processor != null && mVideoFilterMgr.mEnabled) {
                        processor.process(1, width, height, 2, 0, null, System.nanoTime(), false);
                    }
                    mFrames++;
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "VideoCaptureThread");
        mVideoThread.start();
    }

    private void stopFrames() {
        if (mVideoThread != null) {
            mVideoThread.interrupt();
            mVideoThread = null;
        }
    }

    public void startStream(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            error(4, "not an rtmp:// URL: " + url);
            return;
        }
        mUrl = url;
        mPublishing = true;
        logEvent("live_stream_start");
        info(2, 0, 0);
        // Format change: the video profile it encodes with.
        info(16, 5, mBuilder.mVideoProfile);
    }

    public void stopStream() {
        mPublishing = false;
        logEvent("live_stream_stop");
        info(3, 0, 0);
    }

    /**
     * Fills the report with what was done since the last call: the frames made, as encoder fps,
     * and while publishing the same as transport fps, with the set video and audio bitrates.
     */
    public void getLiveStreamInfo(LiveStreamReport report) {
        int frames = mFrames;
        mFrames = 0;
        report.videoEncodeFps = frames;
        report.videoTransFps = mPublishing ? frames : 0;
        report.transportBitrate = mPublishing ? mBuilder.mVideoBitrate + mBuilder.mAudioBitrate : 0;
    }

    public synchronized void pause() {
        AVLog.i(TAG, "pause");
        stopFrames();
    }

    public synchronized void resume() {
        AVLog.i(TAG, "resume");
        if (mVideoCapturing) {
            startFrames();
        }
    }

    public synchronized void release() {
        AVLog.i(TAG, "release");
        mVideoCapturing = false;
        mPublishing = false;
        stopFrames();
        if (mBuilder.mVideoEffectProcessor != null) {
            mBuilder.mVideoEffectProcessor.release();
        }
    }

    private void info(int type, int arg1, int arg2) {
        ILiveStream.ILiveStreamInfoListener listener = mInfoListener;
        if (listener != null) {
            listener.onInfo(type, arg1, arg2);
        }
    }

    private void error(int type, String message) {
        AVLog.i(TAG, message);
        ILiveStream.ILiveStreamErrorListener listener = mErrorListener;
        if (listener != null) {
            listener.onError(type, -1, new Exception(message));
        }
    }

    // Sends a log event with the URL and the stream settings to the builder's log monitor.
    private void logEvent(String event) {
        AVLog.i(TAG, event + " " + mUrl);
        Builder.ILogMonitor monitor = mBuilder.mLogMonitor;
        if (monitor == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("url", mUrl);
            json.put("video_fps", mBuilder.mVideoFps);
            json.put("video_bitrate", mBuilder.mVideoBitrate);
            json.put("audio_bitrate", mBuilder.mAudioBitrate);
        } catch (JSONException e) {
            AVLog.i(TAG, e.toString());
        }
        monitor.onLogMonitor(event, json);
    }

    public static class VideoFilterManager {
        private volatile boolean mEnabled;

        public void enable(boolean enable) {
            mEnabled = enable;
        }
    }

    /**
     * Keeps the path and whether it records; writes no file.
     */
    public static class RecorderManager {
        private String mPath;
        private boolean mRecording;

        public void startRecord(String path) {
            AVLog.i(TAG, "recording to " + path);
            mPath = path;
            mRecording = true;
        }

        public void stopRecord() {
            AVLog.i(TAG, "recording stopped: " + mPath);
            mRecording = false;
        }

        public String getPath() {
            return mPath;
        }

        public boolean isRecording() {
            return mRecording;
        }
    }

    /**
     * Keeps the settings; the LiveCore that create() builds reads them at each start.
     */
    public static class Builder {
        private Context mContext;
        private ILogMonitor mLogMonitor;
        private IVideoEffectProcessor mVideoEffectProcessor;
        private boolean mUsingEffectCamera;
        private boolean mUsingLiveStreamAudioCapture;
        private int mBgMode;
        private int mAudioCaptureDevice = 1;
        private int mAudioCaptureSampleHZ = 44100;
        private int mAudioCaptureChannel = 2;
        private int mVideoCaptureDevice = 1;
        private int mVideoCaptureWidth = 720;
        private int mVideoCaptureHeight = 1280;
        private int mVideoCaptureFps = 15;
        private int mUseHardwareEncoder = 1;
        private int mVideoWidth = 720;
        private int mVideoHeight = 1280;
        private int mVideoFps = 15;
        private int mVideoMinBitrate = 200000;
        private int mVideoBitrate = 800000;
        private int mVideoMaxBitrate = 1200000;
        private int mVideoGopSec = 2;
        private int mVideoProfile = 1;
        private int mAudioProfile = 1;
        private int mAudioBitrate = 64000;
        private int mAudioSampleHZ = 44100;
        private int mAudioChannel = 2;
        private int mVideoCodecType = 1;
        private int mAudioCodecType = 1;
        private int mTransportProtocol = 1;
        private int mBitrateControlStrategy = 1;
        private int mBgmStrategy = 1;

        public interface ILogMonitor {
            void onLogMonitor(String event, JSONObject jsonObject);
        }

        public LiveCore create() {
            return new LiveCore(this);
        }

        public void setContext(Context context) { mContext = context; }
        public void setLogMonitor(ILogMonitor logMonitor) { mLogMonitor = logMonitor; }
        public void setVideoEffectProcessor(IVideoEffectProcessor processor) { mVideoEffectProcessor = processor; }
        public void setUsingEffectCamera(boolean using) { mUsingEffectCamera = using; }
        public void setUsingLiveStreamAudioCapture(boolean using) { mUsingLiveStreamAudioCapture = using; }
        public void setBgMode(int mode) { mBgMode = mode; }
        public int getAudioCaptureDevice() { return mAudioCaptureDevice; }
        public void setAudioCaptureDevice(int value) { mAudioCaptureDevice = value; }
        public int getAudioCaptureSampleHZ() { return mAudioCaptureSampleHZ; }
        public void setAudioCaptureSampleHZ(int value) { mAudioCaptureSampleHZ = value; }
        public int getAudioCaptureChannel() { return mAudioCaptureChannel; }
        public void setAudioCaptureChannel(int value) { mAudioCaptureChannel = value; }
        public int getVideoCaptureDevice() { return mVideoCaptureDevice; }
        public void setVideoCaptureDevice(int value) { mVideoCaptureDevice = value; }
        public int getVideoCaptureWidth() { return mVideoCaptureWidth; }
        public void setVideoCaptureWidth(int value) { mVideoCaptureWidth = value; }
        public int getVideoCaptureHeight() { return mVideoCaptureHeight; }
        public void setVideoCaptureHeight(int value) { mVideoCaptureHeight = value; }
        public int getVideoCaptureFps() { return mVideoCaptureFps; }
        public void setVideoCaptureFps(int value) { mVideoCaptureFps = value; }
        public int getUseHardwareEncoder() { return mUseHardwareEncoder; }
        public void setUseHardwareEncoder(int value) { mUseHardwareEncoder = value; }
        public int getVideoWidth() { return mVideoWidth; }
        public void setVideoWidth(int value) { mVideoWidth = value; }
        public int getVideoHeight() { return mVideoHeight; }
        public void setVideoHeight(int value) { mVideoHeight = value; }
        public int getVideoFps() { return mVideoFps; }
        public void setVideoFps(int value) { mVideoFps = value; }
        public int getVideoMinBitrate() { return mVideoMinBitrate; }
        public void setVideoMinBitrate(int value) { mVideoMinBitrate = value; }
        public int getVideoBitrate() { return mVideoBitrate; }
        public void setVideoBitrate(int value) { mVideoBitrate = value; }
        public int getVideoMaxBitrate() { return mVideoMaxBitrate; }
        public void setVideoMaxBitrate(int value) { mVideoMaxBitrate = value; }
        public int getVideoGopSec() { return mVideoGopSec; }
        public void setVideoGopSec(int value) { mVideoGopSec = value; }
        public int getVideoProfile() { return mVideoProfile; }
        public void setVideoProfile(int value) { mVideoProfile = value; }
        public int getAudioProfile() { return mAudioProfile; }
        public void setAudioProfile(int value) { mAudioProfile = value; }
        public int getAudioBitrate() { return mAudioBitrate; }
        public void setAudioBitrate(int value) { mAudioBitrate = value; }
        public int getAudioSampleHZ() { return mAudioSampleHZ; }
        public void setAudioSampleHZ(int value) { mAudioSampleHZ = value; }
        public int getAudioChannel() { return mAudioChannel; }
        public void setAudioChannel(int value) { mAudioChannel = value; }
        public int getVideoCodecType() { return mVideoCodecType; }
        public void setVideoCodecType(int value) { mVideoCodecType = value; }
        public int getAudioCodecType() { return mAudioCodecType; }
        public void setAudioCodecType(int value) { mAudioCodecType = value; }
        public int getTransportProtocol() { return mTransportProtocol; }
        public void setTransportProtocol(int value) { mTransportProtocol = value; }
        public int getBitrateControlStrategy() { return mBitrateControlStrategy; }
        public void setBitrateControlStrategy(int value) { mBitrateControlStrategy = value; }
        public int getBgmStrategy() { return mBgmStrategy; }
        public void setBgmStrategy(int value) { mBgmStrategy = value; }
    }
}
