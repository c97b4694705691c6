/*
 * Builds one LiveCore with fixed capture defaults and wraps it in publisher, recorder, capture and
 * effect objects that share it. LiveCore reports events through onInfo and onError, which
 * translate its codes into calls on those wrappers. A dedicated handler thread copies stream
 * statistics from LiveCore into the publisher once per second until release quits that thread. The
 * log monitor chosen at construction receives LiveCore's log events.
 */
package com.prirovio.ttsdk;

import android.os.Handler;
import android.os.HandlerThread;

import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.env.Env;
import com.prirovio.live.DefaultAppLogMonitor;
import com.ss.avframework.livestreamv2.ILiveStream;
import com.ss.avframework.livestreamv2.LiveStreamReport;
import com.ss.avframework.livestreamv2.core.LiveCore;
import com.ss.avframework.utils.AVLog;

import org.json.JSONException;
import org.json.JSONObject;

class LiveEngine extends BaseLiveEngine implements ILiveStream.ILiveStreamInfoListener, ILiveStream.ILiveStreamErrorListener {

    private static final String TAG = "LiveEngine";

    private VideoCapturer mVideoCapture;
    private AudioCapturer mAudioCapture;
    private VideoProcesser mVideoEffect;
    private IRecorder mRecorder;
    private LiveCore mLiveCore;
    private Publisher mPubliser;

    private LiveStreamReport mLiveStreamReport;
    /**
     * This is either the client from Env or, when none is set and DefaultAppLogMonitor.isValid()
     * holds, a DefaultAppLogMonitor.
     */
    private IAppLogEngine mILogMonitor;
    /**
     * Bound to the ReportTaskThread looper, so the report task never runs on the caller's thread.
     */
    private Handler mPeriodReportTaskThreadHander;
    private Runnable mPeriodReportTask;

    public LiveEngine(LiveEngineBuilder args) {
        LiveCore.Builder builder = new LiveCore.Builder();
        builder.setUsingEffectCamera(false);
        // Device id 1 for both video and audio, which is the id AudioCapturer writes for every
        // audio device except OpenSL.
        builder.setVideoCaptureDevice(1);
        builder.setAudioCaptureDevice(1);
        builder.setUsingLiveStreamAudioCapture(true);
        builder.setContext(Env.getApplicationContext());
        builder.setBgMode(2);

        AVLog.setupLogIODevice(new AVLog.ILogFilter() {
            public void print(int level, String tag, String msg, Throwable throwable) {
                AVLog.logToConsole(level, tag, msg, throwable);
            }
        });
        mILogMonitor = Env.getAppLogClient();
        // The default monitor receives events unchanged. The other branch tags each event with
        // module_id 2 and skips it when no client exists.
        if (null == mILogMonitor && DefaultAppLogMonitor.isValid()) {
            mILogMonitor = new DefaultAppLogMonitor();
            builder.setLogMonitor(new LiveCore.Builder.ILogMonitor() {
                public void onLogMonitor(String event, JSONObject jsonObject) {
                    mILogMonitor.onUpload(event, jsonObject);
                }
            });
        } else {
            builder.setLogMonitor(new LiveCore.Builder.ILogMonitor() {
                public void onLogMonitor(String event, JSONObject jsonObject) {
                    if (null != mILogMonitor) {
                        try {
                            jsonObject.put("module_id", 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mILogMonitor.onUpload(event, jsonObject);
                    }
                }
            });
        }
        mVideoEffect = new VideoProcesser();
        builder.setVideoEffectProcessor(mVideoEffect);

        mLiveCore = builder.create();
        mLiveCore.getVideoFilterMgr().enable(true);
        mRecorder = new Recorder(mLiveCore.getRecorderMgr());

        mPubliser = new Publisher(mLiveCore);
        mVideoCapture = new VideoCapturer(mLiveCore);
        mAudioCapture = new AudioCapturer(mLiveCore);
        // Registering this engine as both listeners routes LiveCore events into the wrappers, so
        // those wrappers are created first.
        mLiveCore.setInfoListener(this);
        mLiveCore.setErrorListener(this);

        mPeriodReportTask = new Runnable() {
            @Override
            public void run() {
                onPeriodReportTaskThread();
            }
        };
        HandlerThread t = new HandlerThread("ReportTaskThread");
        t.start();
        mPeriodReportTaskThreadHander = new Handler(t.getLooper());
        // The first report runs immediately on the new thread, and each run schedules the next.
        mPeriodReportTaskThreadHander.post(mPeriodReportTask);
    }

    /**
     * Synchronized with release, so mLiveCore cannot be released between its null check and
     * getLiveStreamInfo. Pending callbacks are removed first so only one copy of the task stays
     * queued. A single LiveStreamReport is reused and refilled on each run.
     */
    private synchronized void onPeriodReportTaskThread() {
        mPeriodReportTaskThreadHander.removeCallbacks(mPeriodReportTask);
        LiveCore liveCore = mLiveCore;
        if (liveCore != null) {
            if (mLiveStreamReport == null) {
                mLiveStreamReport = new LiveStreamReport();
            }
            liveCore.getLiveStreamInfo(mLiveStreamReport);
            Publisher publisher = mPubliser;
            if (publisher != null)
                publisher.pushReport(mLiveStreamReport);
        }
        // The task reschedules even when mLiveCore is null. Once release has quit the looper, this
        // post is no longer delivered, which ends the cycle.
        mPeriodReportTaskThreadHander.postDelayed(mPeriodReportTask, 1000);
    }

    @Override
    public IPublisher getPublisher() {
        return mPubliser;
    }

    @Override
    public IRecorder getRecord() {
        return mRecorder;
    }

    @Override
    public IVideoProcesser getVideoEffect() {
        return mVideoEffect;
    }

    @Override
    public IVideoCapture getVideoCapture() {
        return mVideoCapture;
    }

    @Override
    public IAudioCapture getAudioCapture() {
        return mAudioCapture;
    }

    @Override
    public synchronized void release() {
        // Clearing mLiveCore stops further report reads. pause and resume still dereference it, so
        // they must not be called after release.
        mLiveCore.release();
        mLiveCore = null;
        mPeriodReportTaskThreadHander.getLooper().quit();
    }

    @Override
    public void pause() {
        mLiveCore.pause();
    }

    @Override
    public void resume() {
        mLiveCore.resume();
    }

    /**
     * Info code mapping: 2 and 3 start and stop publishing, 5 and 6 start and stop video capture,
     * and 8 and 9 do the same for audio capture. Codes 13 and 15 become publisher info codes 5 and
     * 1, and 16 is decoded by parsePublishFormatChange. Unlisted codes are ignored.
     */
    public void onInfo(int type, int arg1, int arg2) {
        switch (type) {
            case 2: {
                //通知上层
                mPubliser.onPublisherStarted();
                break;
            }
            case 3: {
                //通知上层
                mPubliser.onPublisherStop();
                break;
            }
            case 5: {
                //通知上层
                mVideoCapture.onVideoCaptureStart();
                break;
            }
            case 6: {
                //通知上层
                mVideoCapture.onVideoCaptureStop();
                break;
            }
            case 8: {
                //通知上层
                mAudioCapture.onAudioCaptureStart();
                break;
            }
            case 9: {
                //通知上层
                mAudioCapture.onAudioCaptureStop();
                break;
            }
            case 13: {
                mPubliser.onPublisherInfo(5, 0, 0, null);
                break;
            }
            case 15: {
                mPubliser.onPublisherInfo(1, arg1, arg2, null);
                break;
            }
            case 16: {
                //通知上层
                parsePublishFormatChange(arg1, arg2);
                break;
            }
            case 17: {
                // Reported as audio capture info code 1 with argument 1; the LiveCore arguments
                // are not passed on.
                mAudioCapture.onAudioCaptureInfo(1, 1, null);
            }

        }
    }

    // Translates LiveCore format codes into publisher codec info
    private void parsePublishFormatChange(int type, int arg) {

        // Every path sends publisher info code 4 with only the adjusted arg, so type itself is not
        // forwarded. Type 2 always sends 4 and type 4 always sends 1; other types send arg
        // unchanged.
        switch (type) {
            case 2: {
                arg = 4;
                break;
            }
            case 4: {
                arg = 1;
                break;
            }
            case 5: {
                // Profile codes are remapped: 1 stays 1 (baseline), 2 becomes 3 (high), 5 becomes
                // 2 (main), and any other value passes through unchanged.
                switch (arg) {
                    case 1: {
                        arg = Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_BASELINE;
                        mPubliser.onPublisherInfo(4, arg, 0, null);
                        return;
                    }
                    case 2: {
                        arg = Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_HIGH;
                        mPubliser.onPublisherInfo(4, arg, 0, null);
                        return;
                    }
                    case 5: {
                        arg = Constants.PublisherConstans.VideoProfile.VIDEO_PROFILE_MAIN;
                        mPubliser.onPublisherInfo(4, arg, 0, null);
                        return;
                    }
                }
                mPubliser.onPublisherInfo(4, arg, 0, null);
                return;
            }
        }
        mPubliser.onPublisherInfo(4, arg, 0, null);
    }

    /**
     * Types 2 and 3 become capture error 1, and types 4, 5 and 6 become publisher errors 3, 1 and
     * 2. errorCode is dropped on every path, and other types are ignored.
     */
    public void onError(int type, int errorCode, Exception ex) {
        switch (type) {
            case 2: {
                mVideoCapture.onVideoCaptureError(1, ex);
                break;
            }
            case 3: {
                mAudioCapture.onAudioCaptureError(1, ex);
                break;
            }
            case 4: {
                onRtmpError(errorCode, ex);
                break;
            }
            case 5: {
                mPubliser.onPublisherError(1, ex);
                break;
            }
            case 6: {
                mPubliser.onPublisherError(2, ex);
                break;
            }
        }
    }

    private void onRtmpError(int errorCode, Exception ex) {
        mPubliser.onPublisherError(3, ex);
    }

}
